/*
 * An abstract Activity base for screens that host the YouTube player. Subclasses supply the player
 * provider, and a failed initialization shows the failure reason in a long toast.
 */
package com.video.player;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the screens that host the YouTube player: the player reports to it, and when the player
 * can't start the user is told why.
 */
public abstract class YouTubeHostActivity extends Activity implements YouTubePlayer.OnInitializedListener {

	protected abstract YouTubePlayer.Provider getPlayerProvider();

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, String reason) {
		Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
	}
}
