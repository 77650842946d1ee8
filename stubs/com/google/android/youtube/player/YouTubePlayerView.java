package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player's view: nothing is streamed; with a developer key it becomes the
 * player and shows the id of the video it was handed, without one it reports the failure.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Answers synchronously on a non-blank key alone; the real view binds YouTube's service and
	 * reports a YouTubeInitializationResult, not text.
	 */
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		if (developerKey != null && !"".equals(developerKey.trim())) {
			listener.onInitializationSuccess(this, this, false);
		} else {
			listener.onInitializationFailure(this, "No developer key for the YouTube player");
		}
	}

	@Override
	public void loadVideo(String videoId) {
		setText("YouTube video " + videoId);
	}
}
