/*
 * Adapts a JSON array of clip objects to list rows. Each row shows the clip's "name" and its
 * "picture", which the shared AppConfig.imageLoader fetches as a thumbnailSize square.
 */
package com.torsator.videoonline;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipAdapter extends BaseAdapter {
	private Activity activity = null;
	private JSONArray clips = null;
	private LayoutInflater inflater = null;

	public ClipAdapter(Activity activity, JSONArray jsonArr) {
		this.activity = activity;
		this.clips = jsonArr;
		this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null array gives zero rows rather than throwing.
		return clips == null ? 0 : clips.length();
	}

	public Object getItem(int position) {
		Object o = null;
		try {
			// An out-of-range position or a non-object entry throws JSONException, which is
			// swallowed, so the caller gets null.
			o = clips.getJSONObject(position);
		} catch (JSONException e) {
		}
		return o;
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids change when the array is replaced.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view is inflated only when the list has no recycled one; a reused view keeps its
			// old text and picture until the lines below set new ones.
			convertView = inflater.inflate(R.layout.clip_list_item, null);
		}

		ImageView img = (ImageView) convertView.findViewById(R.id.imgClipItem);
		TextView txt = (TextView) convertView.findViewById(R.id.txtClipItem);
		try {
			JSONObject clipObj = clips.getJSONObject(position);
			txt.setText(clipObj.getString("name"));
			// A missing key, or a null imageLoader, throws into the catch and is only logged; the
			// name is set first, so it can already be updated when the picture step fails.
			AppConfig.imageLoader.displayImage(clipObj.getString("picture"), img, AppConfig.thumbnailSize, AppConfig.thumbnailSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
