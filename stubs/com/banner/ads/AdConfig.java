package com.banner.ads;

/**
 * Stand-in for the banner network's ad formats.
 */
public enum AdConfig {
	BANNER
}
