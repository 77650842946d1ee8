/*
 * Dialog cancel handler: cancelling the dialog, for example with the back key, finishes the Player
 * activity.
 */
package com.torsator.videoonline;

import android.content.DialogInterface;

class PlayerCancelListener implements DialogInterface.OnCancelListener {
	
	final Player player;
	
	PlayerCancelListener(Player player) {
		this.player = player;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		player.finish();
	}
}
