/*
 * Plays a YouTube video in a YouTubePlayerView, with YouTubeHostActivity driving the player API.
 * getPlayerProvider hands it the layout's view, onCreate derives the video id and initializes the
 * view with the developer key from the config, and onInitializationSuccess then loads the video.
 * Alongside, Player2LoadTask is started with a view request for the clipId extra, and a banner is
 * added for whichever ad network is active.
 */
package com.torsator.videoonline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.video.player.YouTubeHostActivity;

@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class Player2 extends YouTubeHostActivity
{

	// Empty until onCreate extracts it from the clipUrl extra.
	private String videoId = "";// Video id to play
	// For admob ads
	private AdView adView = null;
	// For FacebookAds
	private com.facebook.ads.AdView facebookAd = null;
	private LinearLayout adContainer = null;

	@Override
	protected YouTubePlayer.Provider getPlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// When the player restores its own state, loading again would restart the video, so the
		// load is skipped.
		if (!wasRestored) {
			player.loadVideo(videoId);
		}
	}

	protected void initFacebookBanner() {
		try {
			facebookAd = new com.facebook.ads.AdView(this, AppConfig.facebookAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			adContainer = (LinearLayout) findViewById(R.id.lnAds);
			adContainer.removeAllViews();
			adContainer.addView(facebookAd);
			facebookAd.loadAd();
		} catch (Exception e) {
		}
	}

	protected void initAdMobBanner() {
		try {
			// A blank banner id skips the banner; a null id throws and is caught.
			if (!"".equals(AppConfig.admobBannerId.trim())) {
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AppConfig.admobBannerId);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				adContainer = (LinearLayout) findViewById(R.id.lnAds);
				// The container is made visible here.
				adContainer.setVisibility(View.VISIBLE);
				adContainer.removeAllViews();
				adContainer.addView(adView);
				System.out.println("showAds ================= " + AppConfig.admobBannerId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player2);
		/*
		 * Set keep the screen on while playing
		 */
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		try {

			// Missing extras throw here and the catch below finishes the activity.
			new Player2LoadTask(Player2.this).execute(new String[] { AppConfig.apiUrl + "&method=view&clipId=" + getIntent().getExtras().getString("clipId") });

			String clipUrl = getIntent().getStringExtra("clipUrl");
			// Takes the last path segment, e.g. ".../watch/abc123" gives "abc123"; with no slash,
			// lastIndexOf returns -1 and the whole string is used.
			videoId = clipUrl.substring(clipUrl.lastIndexOf("/") + 1);
			YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
			// Uses the key stored from the config's DEV_ID; this activity is the initialization
			// listener.
			youTubeView.initialize(AppConfig.developerKey, this);
		} catch (Exception e) {
			e.printStackTrace();
			Player2.this.finish();
		}

		// Unlike Player, a Facebook banner is also supported here.
		if ("admob".equalsIgnoreCase(AppConfig.activeAdNetwork)) {
			initAdMobBanner();
		} else if ("facebook".equalsIgnoreCase(AppConfig.activeAdNetwork)) {
			initFacebookBanner();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (adView != null) {
				// Only the AdMob banner is explicitly destroyed.
				adView.destroy();
				adView = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.tracker.setScreenName("com.funnyvideo.cliponline.Player2");
		AppUtils.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
