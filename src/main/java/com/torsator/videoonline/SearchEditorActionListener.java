/*
 * Keyboard search-action handler that runs the same search as the search button, but hides the
 * keyboard before it starts. It acts only on IME_ACTION_SEARCH and only while the search field is
 * shown; a blank query hides the keyboard and the field.
 */
package com.torsator.videoonline;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final ClipListActivity activity;
	
	SearchEditorActionListener(ClipListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every search action is consumed by returning true, even when the field is hidden and
		// nothing happens; other actions return false so their default handling runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) 
		{
			if(activity.searchEdit.isShown()) 
			{
				String query = activity.searchEdit.getText().toString();
				if(query != null && !"".equals(query.trim())) 
				{
					AppUtils.hideKeyboard(activity.activity, activity.searchEdit);

					activity.clipsJson = new JSONArray();
					activity.clipAdapter = new ClipAdapter(activity.activity, activity.clipsJson);
					activity.clipList.setAdapter(activity.clipAdapter);
					activity.tabLayout.setVisibility(View.GONE);
					activity.searchEdit.setVisibility(View.GONE);
		
					// method and query live in static AppConfig, so pull-to-refresh keeps
					// requesting search pages until a sort button sets method back to clip-list.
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
					// orderBy is sent empty, while activity.orderBy keeps the last sort for
					// refresh requests.
					values.add("");
					params.add("q");
					values.add(AppConfig.query);
					activity.loadClips(params, values);
				} else {
					AppUtils.hideKeyboard(activity.activity, activity.searchEdit);
					activity.searchEdit.setVisibility(View.GONE);
				}
			} 
			
			return true;
		}
		
		return false;
	}
}
