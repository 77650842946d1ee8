/*
 * Tests the main screen, MClipActivity, against the API server, with its settings overridden per
 * test. It covers the category grid and the settings it applies, retrying after no network, admob
 * and Facebook banners and the ad page, the update dialog and its download, launching another
 * installed package, the exit dialog and the interstitial, and one screen view per screen.
 */
package com.torsator.videoonline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.AdView;

import videoapi.VideoApiServer;

public class MainScreenTest extends AppTest {

	@Test
	public void startShowsCategoriesAndAppliesSettings() throws Exception {
		startServer();
		MClipActivity main = startMain();

		// Three categories, with Funny at position 1; after success both the loading bar and the
		// reload button are hidden.
		assertEquals(3, main.gridView.getAdapter().getCount());
		View item = main.gridView.getAdapter().getView(1, null, main.gridView);
		assertEquals("Funny", ((TextView) item.findViewById(R.id.txtGridItem)).getText().toString());
		assertEquals(View.GONE, main.loadingBar.getVisibility());
		assertEquals(View.GONE, main.reloadButton.getVisibility());
		// Values copied from the API's settings into AppConfig.
		assertEquals("stand-in-developer-key", AppConfig.developerKey);
		assertEquals(base() + "/files/vote.html", AppConfig.voteUrl);
		assertEquals("admob-interstitial-1", AppConfig.admobInterstitialId);
		assertNull("the same version asks for no update", ShadowDialog.getLatestDialog());
	}

	@Test
	public void reloadAsksAgainAfterNoNetwork() throws Exception {
		startServer();
		// The server is stopped and both the wifi and mobile network info are removed, so the
		// start fails: the reload button shows and there is no adapter.
		server.stop();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		MClipActivity main = Robolectric.buildActivity(MClipActivity.class).setup().get();
		waitUntil(() -> main.loadingBar.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, main.reloadButton.getVisibility());
		assertNull(main.categoryAdapter);

		// With a connected wifi network and a fresh server, the reload click loads the three
		// categories and hides the button again.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
		startServer();
		main.reloadButton.performClick();
		waitUntil(() -> main.categoryAdapter != null);
		assertEquals(3, main.categoryAdapter.getCount());
		assertEquals(View.GONE, main.reloadButton.getVisibility());
	}

	@Test
	public void admobBannerInterstitialAndAdPage() throws Exception {
		startServer();
		MClipActivity main = startMain();

		AdView banner = (AdView) ((ViewGroup) main.findViewById(R.id.lnAds)).getChildAt(0);
		assertEquals("admob-banner-1", banner.adUnitId);
		// With the default settings the admob interstitial loads as well as the banner.
		assertTrue(main.interstitialAd.isLoaded());
		assertEquals(base() + "/files/ad.html", shadowOf(main.webView).getLastLoadedUrl());
	}

	@Test
	public void facebookBannerAndNoAdPage() throws Exception {
		// ADS_ACTIVE set to facebook gives a Facebook banner and no interstitial. An ADS_URL
		// starting with "false|" loads no ad page, and the web view stays hidden.
		startServer("ADS_ACTIVE", "facebook", "ADS_URL", "false|");
		MClipActivity main = startMain();

		com.facebook.ads.AdView banner = (com.facebook.ads.AdView) ((ViewGroup) main.findViewById(R.id.lnAds)).getChildAt(0);
		assertEquals("facebook-placement-1", banner.placementId);
		assertTrue(banner.loaded);
		assertNull(main.interstitialAd);
		assertNull(shadowOf(main.webView).getLastLoadedUrl());
		assertEquals(View.GONE, main.webView.getVisibility());
	}

	@Test
	public void updateDownloadsAndOpensTheInstaller() throws Exception {
		// Five pipe-separated fields whose last names this app's package; the download fetches
		// update.apk from this server.
		startServer("APP_UPDATE", "true|{base}/files/update.apk|2.0|0|com.torsator.videoonline");
		MClipActivity main = startMain();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// The update click downloads the file and shows 100%. It then starts an ACTION_VIEW intent
		// of the package-archive type on the saved copy, closes the dialog and finishes the
		// screen.
		dialog.findViewById(R.id.btnUpdate).performClick();
		waitUntil(() -> main.isFinishing());

		assertEquals("100%", main.updateText.getText().toString());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The saved copy must match the served update.apk byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(VideoApiServer.FILES, "update.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void failedUpdateSaysSoAndStays() throws Exception {
		// missing.apk isn't served, so the download fails. An alert starting "Update fail"
		// appears, its positive button closes it, and the screen stays open.
		startServer("APP_UPDATE", "true|{base}/files/missing.apk|2.0|0|com.torsator.videoonline");
		MClipActivity main = startMain();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Update fail"));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void shortUpdateFieldAsksNothingAndKeepsTheScreen() throws Exception {
		// With only three fields, no dialog is shown and the screen loads as usual.
		startServer("APP_UPDATE", "true|{base}/files/update.apk|2.0");
		MClipActivity main = startMain();

		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, main.loadingBar.getVisibility());
		assertEquals(3, main.gridView.getAdapter().getCount());
	}

	@Test
	public void anotherInstalledPackageIsLaunchedThenTheAppLeaves() throws Exception {
		// Registers a launchable activity in another package, which the last field of APP_UPDATE
		// then names.
		ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, filter);
		startServer("APP_UPDATE", "false|{base}/files/update.apk|1.0|0|com.example.other");
		MClipActivity main = startMain();

		assertEquals("com.example.other", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(main.isFinishing());
		// The launch happens at once, but the screen finishes only after a delay that ends within
		// 300 ms of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOpensTheExitDialogWithMoreApps() throws Exception {
		startServer();
		MClipActivity main = startMain();

		// Back opens the exit dialog with the more-apps page. No closes only the dialog, and Vote
		// opens the vote URL outside the app.
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(base() + "/files/more.html", shadowOf((WebView) dialog.findViewById(R.id.wvExitMoreApp)).getLastLoadedUrl());
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnVote).performClick();
		Intent vote = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, vote.getAction());
		assertEquals(base() + "/files/vote.html", vote.getDataString());
	}

	@Test
	public void backWithoutMoreAppsShowsTheInterstitialAndLeaves() throws Exception {
		// A MORE_APP_URL starting with "false|" makes back show the interstitial and finish
		// without the dialog.
		startServer("MORE_APP_URL", "false|");
		MClipActivity main = startMain();

		main.onBackPressed();
		assertTrue(main.interstitialAd.shown);
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachScreenSendsAScreenView() throws Exception {
		startServer();
		startMain();
		Robolectric.buildActivity(ClipListActivity.class).setup();
		// Each screen's onResume records one hit, in start order: main, list, player.
		Robolectric.buildActivity(Player2.class, new Intent().putExtra("clipUrl", "https://youtube.com/embed/x").putExtra("clipId", "104")).setup();

		assertEquals("com.funnyvideo.cliponline.MClipActivity", AppUtils.tracker.hits.get(0).get("screenName"));
		assertEquals("com.torsator.videoonline.ClipListActivity", AppUtils.tracker.hits.get(1).get("screenName"));
		assertEquals("com.funnyvideo.cliponline.Player2", AppUtils.tracker.hits.get(2).get("screenName"));
		assertEquals("screenview", AppUtils.tracker.hits.get(2).get("hitType"));
	}
}
