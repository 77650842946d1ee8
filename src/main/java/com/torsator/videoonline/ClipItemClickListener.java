/*
 * Handles taps on the clip list. It finds the tapped clip's JSON, picks a player activity from the
 * clip URL and starts it with the URL and the clip id as string extras.
 */
package com.torsator.videoonline;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import org.json.JSONObject;

class ClipItemClickListener implements AdapterView.OnItemClickListener {

	final ClipListActivity activity;
	
	ClipItemClickListener(ClipListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		try {
			// The ListView's adapter is a HeaderViewListAdapter, and the -1 assumes exactly one
			// header row above the clips, so position 1 maps to clip 0.
			JSONObject clip = (JSONObject)((ClipAdapter)((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter()).getItem(position-1);
			String clipUrl = clip.getString("file");
			Intent intent;
			// Only URLs that start with these two https YouTube prefixes open Player2; every other
			// URL opens Player.
			if(clipUrl.startsWith("https://www.youtube.com/") || clipUrl.startsWith("https://youtube.com/")) {
				intent = new Intent(activity.activity, Player2.class);
			} else {
				intent = new Intent(activity.activity, Player.class);
			}
	
			intent.putExtra("clipUrl", clipUrl);
			intent.putExtra("clipId", String.valueOf(clip.get("id")));
			activity.activity.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
