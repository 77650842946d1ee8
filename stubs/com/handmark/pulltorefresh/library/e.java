package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library's base view: it calls its listener once a pull starts a
 * refresh, and k() ends that refresh.
 */
public abstract class e extends LinearLayout {
	private l listener = null;
	private boolean refreshing = false;

	public e(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(l listener) {
		this.listener = listener;
	}

	protected void startRefresh() {
		if (!refreshing && listener != null) {
			refreshing = true;
			listener.a(this);
		}
	}

	public void k() {
		refreshing = false;
	}
}
