/*
 * Base activity that keeps the screen on and fills shared static values in AppConfig and AppUtils
 * the first time any subclass is created. Each value is set only while it still holds its zero or
 * null default, so later activities reuse the first results.
 */
package com.torsator.videoonline;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.gms.analytics.GoogleAnalytics;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (AppConfig.density == 0) {
			AppConfig.density = AppUtils.getScreenDensity(this);
		}

		if (AppConfig.appContext == null) {
			AppConfig.appContext = this.getApplicationContext();
		}

		if (AppConfig.deviceId == null) {
			AppConfig.deviceId = AppUtils.getDeviceId(this.getApplicationContext());
		}

		if (AppConfig.imageLoader == null) {
			AppConfig.imageLoader = new ImageLoader(this.getApplicationContext());
		}

		if (AppConfig.thumbnailSize == 0) {
			// Pixel sizes come from dp values times density; at density 2.0 the thumbnail is 120,
			// the grid image 128, large 180 and small 80.
			AppConfig.thumbnailSize = (int) (60 * AppConfig.density);
		}

		if (AppConfig.gridImageSize == 0) {
			AppConfig.gridImageSize = (int) (64 * AppConfig.density);
		}

		if (AppConfig.largeSize == 0) {
			AppConfig.largeSize = (int) (90 * AppConfig.density);
		}

		if (AppConfig.smallSize == 0) {
			AppConfig.smallSize = (int) (40 * AppConfig.density);
		}

		System.out.println("IMEI = " + AppConfig.deviceId);

		// One tracker is created for the process; subclasses call it in onResume, which runs after
		// this onCreate.
		if (AppUtils.tracker == null) {
			AppUtils.tracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
		}
	}
}
