package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's banner view: no network; it shows a plain placeholder
 * with the placement id it was given.
 */
public class AdView extends TextView {
	public final String placementId;
	public final AdSize adSize;
	public boolean loaded = false;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
		setBackgroundColor(Color.rgb(59, 89, 152));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	/**
	 * No request is made, unlike the real view; loading only sets the flag and the text.
	 */
	public void loadAd() {
		loaded = true;
		setText("Banner " + placementId);
	}
}
