package com.banner.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the banner network's ad view: no network; it shows a plain placeholder with the
 * placement id it was given.
 */
public class CustomAdView extends TextView {
	public final String placementId;
	public final AdConfig format;
	public boolean loaded = false;

	public CustomAdView(Context context, String placementId, AdConfig format) {
		super(context);
		this.placementId = placementId;
		this.format = format;
		setBackgroundColor(Color.rgb(59, 89, 152));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	public void loadAd() {
		loaded = true;
		setText("Banner " + placementId);
	}
}
