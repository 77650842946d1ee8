/*
 * Click handler for a category's label: reads id and name from the bound JSON object and asks the
 * adapter to open that category; a missing or non-integer field is logged and the click ignored.
 */
package com.torsator.videoonline;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryClickListener implements View.OnClickListener {
  final CategoryAdapter adapter;
  private final JSONObject category;

  CategoryClickListener(CategoryAdapter adapter, JSONObject category) {
    this.adapter = adapter;
		this.category = category;
  }

  @Override
  public void onClick(View v) {
		try {
			adapter.openCategory(category.getInt("id"), category.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
  }
}
