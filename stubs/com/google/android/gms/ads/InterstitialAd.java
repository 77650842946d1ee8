package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's full-screen ad: no network; an ad with a unit id counts as loaded once it
 * is asked for, and showing it is only recorded.
 */
public class InterstitialAd {
	public String adUnitId = null;
	public boolean shown = false;
	private boolean loaded = false;
	private AdListener listener = null;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Loads at once and calls onAdLoaded synchronously; AdMob loads over the network and reports
	 * later.
	 */
	public void loadAd(AdRequest request) {
		loaded = adUnitId != null && !"".equals(adUnitId.trim());
		if (loaded && listener != null) {
			listener.onAdLoaded();
		}
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		shown = true;
	}
}
