/*
 * Click handler bound to one category JSON item; on click it passes the item's "id" and "name" to
 * the owning adapter's openCategory.
 */
package com.torsator.videoonline;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryClickListener2 implements View.OnClickListener {
	
	final CategoryAdapter owner;
	private final JSONObject item;
	
	CategoryClickListener2(CategoryAdapter owner, JSONObject item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// A missing or mistyped id or name only prints the JSONException, and no category opens.
		try {
			this.owner.openCategory(item.getInt("id"), item.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
