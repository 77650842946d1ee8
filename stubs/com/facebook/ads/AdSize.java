package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad sizes.
 */
public enum AdSize {
	/**
	 * Only one size exists in this stub; Audience Network offers more.
	 */
	BANNER_HEIGHT_50
}
