/*
 * Adapts a JSON array of category objects to grid cells, each showing a name and a picture.
 * Tapping a cell starts ClipListActivity with the category id and name, after resetting the shared
 * request mode in AppConfig. Views are recycled, so every getView call rebinds text, image and
 * listeners for its position.
 */
package com.torsator.videoonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends BaseAdapter {
	private Activity activity = null;
	private JSONArray categories = null;
	private LayoutInflater inflater = null;

	public CategoryAdapter(Activity activity, JSONArray jsonArr) {
		this.activity = activity;
		this.categories = jsonArr;
		this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	final void openCategory(int catId, String catName) {
		Intent info = new Intent(activity, ClipListActivity.class);
		info.putExtra("catId", catId);
		info.putExtra("catName", catName);
		// AppConfig.method and query are static, so they are set to a plain clip-list request with
		// an empty query before the list screen starts.
		AppConfig.method = "clip-list";
		AppConfig.query = "";
		activity.startActivity(info);
	}

	public int getCount() {
		// A null array yields an empty grid instead of an exception.
		return categories == null ? 0 : categories.length();
	}

	public Object getItem(int position) {
		Object o = null;
		try {
			// An out-of-range position throws JSONException, which is swallowed, so null is
			// returned.
			o = categories.get(position);
		} catch (JSONException e) {
		}
		return o;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled cell is offered; otherwise the old cell is reused and
		// overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_grid_item, null);
		}

		ImageView img = (ImageView) convertView.findViewById(R.id.imgGridItem);
		TextView txt = (TextView) convertView.findViewById(R.id.txtGridItem);
		try {
			JSONObject catObj = categories.getJSONObject(position);
			txt.setText(catObj.getString("name"));
			txt.setSelected(true);
			// The text and the image each get their own listener bound to this row's JSON object.
			txt.setOnClickListener(new CategoryClickListener(this, catObj));
			img.setOnClickListener(new CategoryClickListener2(this, catObj));
			// Requests a square image of gridImageSize pixels, the value computed in BaseActivity.
			AppConfig.imageLoader.displayImage(catObj.getString("picture"), img, AppConfig.gridImageSize, AppConfig.gridImageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
