package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener: told when an ad has loaded.
 */
public abstract class AdListener {
	/**
	 * This is the only callback in the stub; AdMob's listener also reports failures, opening and
	 * closing.
	 */
	public void onAdLoaded() {
	}
}
