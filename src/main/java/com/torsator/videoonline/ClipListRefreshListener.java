/*
 * Pull-to-refresh handler that loads the next page of clips. It advances the activity's page
 * counter and, while that page is within loadedPages, sends the same five parameters as the sort
 * and search listeners, with method and query taken from AppConfig.
 */
package com.torsator.videoonline;

import android.widget.ListView;

import java.util.ArrayList;

class ClipListRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

	final ClipListActivity activity;
	
	ClipListRefreshListener(ClipListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		activity.page += 1;
		// Example: with loadedPages 3 and page at 3, page becomes 4, so no request is made and the
		// refresh spinner is just stopped.
		if(activity.page > activity.loadedPages) {
			activity.listView.onRefreshComplete();
		}
		else {
			ArrayList params = new ArrayList();
			ArrayList values = new ArrayList();
			params.add("method");
			values.add(AppConfig.method);
			params.add("page");
			values.add(String.valueOf(activity.page));
			params.add("catId");
			values.add(String.valueOf(activity.categoryId));
			params.add("orderBy");
			values.add(activity.orderBy);
			params.add("q");
			values.add(AppConfig.query);
			activity.loadClips(params, values);
		}
	}
}
