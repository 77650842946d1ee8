/*
 * Handler that drives Player's progress dialog through message codes: 0 dismisses the dialog if it
 * exists, 1 shows it, and other codes are ignored.
 */
package com.torsator.videoonline;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
	
	final Player player;
	
	PlayerHandler(Player player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
			case 0:
				if(player.progressDialog != null) {
					player.progressDialog.dismiss();
				}
				break;
				
			case 1:
				// There is no null check on this path, so progressDialog must exist before code 1
				// is sent.
				player.progressDialog.show();
				break;
		}
	}
}
