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
		return clips == null ? 0 : clips.length();
	}

	public Object getItem(int arg0) {
		Object o = null;
		try {
			o = clips.getJSONObject(arg0);
		} catch (JSONException e) {
		}
		return o;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.clip_list_item, null);
		}

		ImageView img = (ImageView) arg1.findViewById(R.id.imgClipItem);
		TextView txt = (TextView) arg1.findViewById(R.id.txtClipItem);
		try {
			JSONObject clipObj = clips.getJSONObject(arg0);
			txt.setText(clipObj.getString("name"));
			AppConfig.imageLoader.displayImage(clipObj.getString("picture"), img, AppConfig.thumbnailSize, AppConfig.thumbnailSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg1;
	}

}
