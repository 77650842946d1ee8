package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for AdMob's banner view: no network; it shows a plain placeholder with the unit id it
 * was given and keeps what it was asked.
 */
public class AdView extends TextView {
	public AdSize adSize = null;
	public String adUnitId = null;
	public AdRequest request = null;
	public boolean destroyed = false;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 204, 0));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Fetches nothing and accepts any state, whereas AdMob throws when the size or unit id is
	 * unset.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
		setText("AdMob " + adUnitId);
	}

	public void destroy() {
		destroyed = true;
	}
}
