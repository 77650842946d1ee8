/*
 * Process-wide static settings that every screen reads and writes: density and image sizes worked
 * out at start, the application context, device id and image loader, the API address, values
 * copied from the API's settings, and the clip list's current request method and query. Nothing
 * here is synchronized, and the tests reset these fields before each test.
 */
package com.torsator.videoonline;

import android.content.Context;

/**
 * Settings shared by every screen: the display sizes worked out at start, and the values that the
 * API's responses set.
 */
public class AppConfig {
	public static float density = 0;
	public static Context appContext = null;
	public static String deviceId = null;
	public static ImageLoader imageLoader = null;

	public static int thumbnailSize = 0;
	public static int gridImageSize = 0;
	public static int largeSize = 0;
	public static int smallSize = 0;

	// The API's address; it already holds a "?", so requests append "&method=...".
	public static String apiUrl = "http://127.0.0.1:8089/api?app=videoonline";

	public static String developerKey = null;
	public static String adsUrl = null;
	public static String moreAppUrl = null;
	public static String voteUrl = null;

	/**
	 * Starts empty, not null, because ClipListActivity calls trim() on it; blank means no admob
	 * banner.
	 */
	public static String admobBannerId = "";
	public static String admobInterstitialId = null;
	public static String facebookAdId = null;
	public static String activeAdNetwork = null;

	// The clip list's request method (clip-list or search) and search text, kept for later pages.
	public static String method = "clip-list";
	public static String query = "";
}
