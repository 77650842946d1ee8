/*
 * Click handler that closes the clip list screen by calling finish on its ClipListActivity.
 */
package com.torsator.videoonline;

import android.view.View;

class ClipListCloseListener implements View.OnClickListener {

	final ClipListActivity activity;
	
	ClipListCloseListener(ClipListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
