/*
 * When the MediaPlayer is prepared, this sends code 0 to Player's handler, which dismisses the
 * progress dialog; any failure is ignored.
 */
package com.torsator.videoonline;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final Player player;
	
	PlayerPreparedListener(Player player) {
		this.player = player;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			player.handler.sendMessage(player.handler.obtainMessage(0));
		} catch(Exception e) {}
	}
}
