/*
 * A Runnable that runs twice. Its first run only reposts itself after delay milliseconds, and its
 * second run finishes the activity.
 */
package com.torsator.videoonline;

import android.app.Activity;
import android.os.Handler;

/**
 * Posted once another app has been launched: waits for the delay, then finishes the activity so
 * that the launched app takes over.
 */
class AppLaunchRunnable implements Runnable {

	final long delay;
	final Activity activity;
	private boolean waited = false;

	AppLaunchRunnable(long delay, Activity activity) {
		this.delay = delay;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!waited) {
			waited = true;
			// new Handler() binds to the calling thread's looper, so the first run must happen on
			// a thread that has one.
			new Handler().postDelayed(this, delay);
		} else {
			activity.finish();
		}
	}
}
