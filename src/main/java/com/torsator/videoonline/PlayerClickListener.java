/*
 * Dialog button handler: whichever button is pressed, the Player activity finishes.
 */
package com.torsator.videoonline;

import android.content.DialogInterface;

class PlayerClickListener implements DialogInterface.OnClickListener {

	final Player player;
	
	PlayerClickListener(Player player) {
		this.player = player;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		player.finish();
	}
}
