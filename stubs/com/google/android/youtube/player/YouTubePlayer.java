package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player: loadVideo(videoId) hands it the video to play.
 */
public interface YouTubePlayer {

	/**
	 * This is the only player method here; YouTube's interface also plays, pauses and cues.
	 */
	void loadVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, String reason);
	}
}
