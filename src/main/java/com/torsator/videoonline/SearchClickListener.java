/*
 * Search button handler that toggles the search field and starts searches. A tap while the field
 * is hidden only shows it. A tap with non-blank text resets the clip list, hides the tabs and the
 * field, switches AppConfig to search mode and requests page 1. A tap with blank text hides the
 * keyboard and the field.
 */
package com.torsator.videoonline;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

class SearchClickListener implements View.OnClickListener {

	final ClipListActivity activity;
	
	SearchClickListener(ClipListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if(activity.searchEdit.isShown()) 
		{
			String query = activity.searchEdit.getText().toString();
			if(query != null && !"".equals(query.trim())) 
			{
				// A fresh array and adapter are needed because ClipPageLoadTask appends, so
				// results would otherwise follow the earlier clips.
				activity.clipsJson = new JSONArray();
				activity.clipAdapter = new ClipAdapter(activity.activity, activity.clipsJson);
				activity.clipList.setAdapter(activity.clipAdapter);
				activity.tabLayout.setVisibility(View.GONE);
				activity.searchEdit.setVisibility(View.GONE);
			
				AppConfig.method = "search";
				AppConfig.query = query;
				activity.page = 1;
				ArrayList params = new ArrayList();
				ArrayList values = new ArrayList();
				params.add("method");
				values.add(AppConfig.method);
				params.add("page");
				values.add(String.valueOf(activity.page));
				params.add("catId");
				values.add(String.valueOf(activity.categoryId));
				params.add("orderBy");
				// A search sends an empty orderBy, but the activity's orderBy field keeps its old
				// value, and later pages requested by pull-to-refresh send that stored value.
				values.add("");
				params.add("q");
				values.add(AppConfig.query);
				activity.loadClips(params, values);
			} else {
				AppUtils.hideKeyboard(activity.activity, activity.searchEdit);
				activity.searchEdit.setVisibility(View.GONE);
			}
		} else {
			activity.searchEdit.setVisibility(View.VISIBLE);
		}
	}
}
