/*
 * Plays a clip URL taken from the intent in a VideoView with media controls. At the same time it
 * starts PlayerLoadTask with a view request for the clipId extra and posts a message to
 * PlayerHandler to show a progress dialog. PlayerPreparedListener is registered to be told when
 * the stream is prepared. Any exception during setup, such as missing extras, finishes the
 * activity.
 */
package com.torsator.videoonline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;

@SuppressLint("HandlerLeak")
public class Player extends Activity {
	private VideoView videoView;
	private MediaController mediaController;
	private Context context = this;
	ProgressDialog progressDialog = null;
	Handler handler = null;

	/**
	 * Message codes passed to PlayerHandler; onCreate itself only sends showProgress.
	 */
	private final int dismissProgress = 0;
	private final int showProgress = 1;

	// For admob ads
	private AdView adView = null;
	/**
	 * Found and filled only when an AdMob banner is set up.
	 */
	private LinearLayout adContainer = null;

	protected void initAdMobBanner() {
		try {
			// A blank banner id skips the banner; a null id throws and is silently caught.
			if (!"".equals(AppConfig.admobBannerId.trim())) {
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AppConfig.admobBannerId);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				adContainer = (LinearLayout) findViewById(R.id.lnAds);
				adContainer.removeAllViews();
				adContainer.addView(adView);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.player);

			// Missing extras make getExtras() return null; the resulting exception finishes the
			// activity.
			new PlayerLoadTask(Player.this).execute(new String[] { AppConfig.apiUrl + "&method=view&clipId=" + getIntent().getExtras().getString("clipId") });

			progressDialog = new ProgressDialog(Player.this);
			progressDialog.setTitle(context.getResources().getString(R.string.app_name));
			progressDialog.setMessage("Loading data ...");
			// Back-cancel goes to PlayerCancelListener and the positive button to
			// PlayerClickListener, both given this activity.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new PlayerCancelListener(Player.this));
			progressDialog.setButton(Dialog.BUTTON_POSITIVE, "Thôi", new PlayerClickListener(Player.this));
			handler = new PlayerHandler(Player.this);

			// Queued on the main thread's handler, so the dialog appears once the loop processes
			// the message after onCreate returns.
			handler.sendMessage(handler.obtainMessage(showProgress));

			/*
			 * Get the video view
			 */
			videoView = (VideoView) findViewById(R.id.vPlayer);
			mediaController = new MediaController(context);
			// Set video controller to the video player
			videoView.setMediaController(mediaController);

			String clipUrl = getIntent().getExtras().getString("clipUrl");

			videoView.setVideoURI(Uri.parse(clipUrl));
			videoView.setOnPreparedListener(new PlayerPreparedListener(Player.this));
			// VideoView begins playback once the URI is prepared, so start() can be requested
			// right away.
			videoView.start();
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}

		// Only AdMob is handled here; other configured networks get no banner on this screen.
		if ("admob".equalsIgnoreCase(AppConfig.activeAdNetwork)) {
			initAdMobBanner();
		}
	}

	@Override
	protected void onDestroy() {
		// References are dropped before the ad banner is destroyed and super.onDestroy runs.
		videoView = null;
		mediaController = null;

		try {
			if (adView != null) {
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
		// Uses the tracker created in BaseActivity; this class extends Activity and does not
		// create it.
		AppUtils.tracker.setScreenName("com.funnyvideo.cliponline.Player");
		AppUtils.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
