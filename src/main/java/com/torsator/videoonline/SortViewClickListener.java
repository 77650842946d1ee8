/*
 * Click handler for the "view" sort button. It bolds this button and clears the bold from the
 * other two, sets orderBy to "view" and AppConfig.method to clip-list, installs an empty clip
 * list, and requests page 1.
 */
package com.torsator.videoonline;

import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

class SortViewClickListener implements View.OnClickListener {

	final ClipListActivity activity;
	
	SortViewClickListener(ClipListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.btnOrderByNew.setTypeface(null, Typeface.NORMAL);
		activity.btnOrderByView.setTypeface(null, Typeface.BOLD);
		activity.btnHot.setTypeface(null, Typeface.NORMAL);
		activity.orderBy = "view";
		AppConfig.method = "clip-list";
		// Starting from an empty array keeps earlier clips out, since each loaded page is
		// appended.
		activity.clipsJson = new JSONArray();
		activity.clipAdapter = new ClipAdapter(activity.activity, activity.clipsJson);
		activity.clipList.setAdapter(activity.clipAdapter);			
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
		values.add(activity.orderBy);
		params.add("q");
		// The query from any earlier search is still sent, because AppConfig.query is not reset.
		values.add(AppConfig.query);
		activity.loadClips(params, values);
	}
}
