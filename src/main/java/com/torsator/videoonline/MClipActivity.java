/*
 * Main screen: shows the category grid filled by ConfigLoadTask, an optional ad web view, banner
 * and interstitial ads, and a dialog for downloading an update. Many fields are package-visible
 * because ConfigLoadTask, ApkDownloadTask and VoteClickListener read or write them directly.
 * onCreate must create the views before starting ConfigLoadTask, since its callbacks touch
 * loadingBar, reloadButton, webView and gridView. Back press either shows a loaded interstitial
 * and leaves, or shows an exit dialog with a more-apps page, depending on the moreAppUrl flag.
 */
package com.torsator.videoonline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class MClipActivity extends BaseActivity {

	// Points to this activity; helper classes use it as activity.activity for contexts and
	// resources.
	Activity activity = this;
	WebView webView = null;
	GridView gridView = null;
	CategoryAdapter categoryAdapter = null;
	ProgressBar loadingBar = null;
	Button reloadButton = null;
	InterstitialAd interstitialAd = null;

	// For admob ads
	private AdView adView = null;

	// For FacebookAds
	private com.facebook.ads.AdView facebookAd = null;

	private LinearLayout adContainer = null;

	// Resolved once at construction and ends in "/", so ApkDownloadTask can append apkName
	// directly.
	String downloadDir = Environment.getExternalStorageDirectory() + "/download/";

	String apkName = "mclip.apk";
	// Null until showUpdateDialog runs; ApkDownloadTask writes the percentage into this bar and
	// updateText.
	ProgressBar updateProgressBar = null;
	TextView updateText = null;

	// Set in onCreate and compared with the package name from the APP_UPDATE config.
	String packageName = null;

	@SuppressLint("InflateParams")
	final void showUpdateDialog(final String apkUrl, final long fileSize) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.update, null);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Size is 300 by 280 dp, e.g. 600 by 560 pixels at density 2.0.
		dialog.addContentView(layout, new LinearLayout.LayoutParams((int) (300 * AppUtils.getScreenDensity(activity)), (int) (280 * AppUtils.getScreenDensity(activity))));
		dialog.setCancelable(false);
		final LinearLayout lnLayoutProgress = (LinearLayout) layout.findViewById(R.id.lnLayoutProgress);
		// INVISIBLE keeps the progress area's space reserved until the download starts.
		lnLayoutProgress.setVisibility(View.INVISIBLE);
		updateProgressBar = (ProgressBar) layout.findViewById(R.id.prbProgress);
		updateProgressBar.setIndeterminate(false);
		updateProgressBar.setMax(100);

		updateText = (TextView) layout.findViewById(R.id.txtProgress);
		final Button btnUpdate = (Button) layout.findViewById(R.id.btnUpdate);

		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fileSize of 0 makes the task read the size from the server response.
				new ApkDownloadTask(MClipActivity.this, activity, dialog, fileSize).execute(new String[] { apkUrl });
				lnLayoutProgress.setVisibility(View.VISIBLE);
				// Disabled so a second tap cannot start a second download into the same file.
				btnUpdate.setEnabled(false);

			}
		});

		dialog.show();
	}

	// Any failure, such as a missing id, is swallowed and leaves no banner.
	protected void initFacebookAds() {
		try {
			facebookAd = new com.facebook.ads.AdView(this, AppConfig.facebookAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			adContainer = (LinearLayout) findViewById(R.id.lnAds);
			adContainer.removeAllViews();
			adContainer.addView(facebookAd);
			facebookAd.loadAd();
		} catch (Exception e) {
		}
	}

	protected void initAdMobAds() {
		System.out.println("AdMob: " + AppConfig.admobBannerId + " == " + AppConfig.admobInterstitialId);
		try {
			// A blank banner id skips only the banner; a null id throws here and is caught, and
			// the interstitial is still attempted.
			if (!"".equals(AppConfig.admobBannerId.trim())) {
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AppConfig.admobBannerId);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				adContainer = (LinearLayout) findViewById(R.id.lnAds);
				adContainer.removeAllViews();
				adContainer.addView(adView);
				System.out.println("Banner init");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Loaded now and shown later in onBackPressed only if loading has finished.
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(AppConfig.admobInterstitialId);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
				}
			});
			System.out.println("Inters init");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		if (AppConfig.moreAppUrl != null) {
			// moreAppUrl has the form flag|url; a first field other than "true" shows a ready
			// interstitial and performs the normal back action.
			if (!("true".equalsIgnoreCase(AppConfig.moreAppUrl.split("[|]")[0]))) {
				System.out.println("Inters 0: " + AppConfig.admobInterstitialId);
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				super.onBackPressed();
			} else {
				// With the flag "true" the exit dialog is shown instead, loading the second field
				// of moreAppUrl into its web view.
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.dialog_exit_app, null);
				final Dialog dialog = new Dialog(activity, R.style.Dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(view);

				final ProgressBar loading = (ProgressBar) view.findViewById(R.id.prbExitLoading);
				loading.setVisibility(View.GONE);

				WebView wvMoreApp = (WebView) view.findViewById(R.id.wvExitMoreApp);
				wvMoreApp.setWebChromeClient(new WebChromeClient());
				// Keeps link navigation inside the dialog's view and shows the spinner while each
				// page loads.
				wvMoreApp.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						loading.setVisibility(View.VISIBLE);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						loading.setVisibility(View.GONE);
					}
				});
				wvMoreApp.loadUrl(AppConfig.moreAppUrl.split("[|]")[1]);

				Button btnNo = (Button) view.findViewById(R.id.btnNo);
				Button btnExit = (Button) view.findViewById(R.id.btnExit);
				Button btnVote = (Button) view.findViewById(R.id.btnVote);

				btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only closes the dialog and stays in the app.
						dialog.dismiss();
					}
				});

				btnExit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						activity.finish();
						// Ends the process after finishing the activity.
						System.exit(0);
					}
				});

				btnVote.setOnClickListener(new VoteClickListener(this, dialog));
				dialog.show();
			}

		} else {
			// No more-apps config at all behaves like a false flag.
			System.out.println("Inters 1: " + AppConfig.admobInterstitialId);
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the config task starts, so the update comparison always has a value.
		packageName = getApplicationContext().getPackageName();
		setContentView(R.layout.main);

		webView = (WebView) findViewById(R.id.webView1);
		// Hidden until the config supplies an ads URL flagged "true".
		webView.setVisibility(View.GONE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		loadingBar = (ProgressBar) findViewById(R.id.prbLoading);
		loadingBar.setVisibility(View.GONE);

		reloadButton = (Button) findViewById(R.id.btnReload);
		reloadButton.setVisibility(View.GONE);
		reloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Repeats the same category request as the initial load below.
				new ConfigLoadTask(MClipActivity.this).execute(new String[] { AppConfig.apiUrl + "&method=category" });
			}
		});

		gridView = (GridView) findViewById(R.id.gridView1);

		new ConfigLoadTask(MClipActivity.this).execute(new String[] { AppConfig.apiUrl + "&method=category" });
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
		// Relies on the tracker created in BaseActivity.onCreate, which runs before any onResume.
		AppUtils.tracker.setScreenName("com.funnyvideo.cliponline.MClipActivity");
		AppUtils.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
