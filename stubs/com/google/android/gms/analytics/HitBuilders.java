package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics hit builders: a screen view is a hit of type "screenview".
 */
public class HitBuilders {

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			// The analytics library keys the hit type as "&t"; this stub uses "hitType".
			hit.put("hitType", "screenview");
			return hit;
		}
	}
}
