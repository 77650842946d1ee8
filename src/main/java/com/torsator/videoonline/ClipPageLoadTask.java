/*
 * Background task that posts one clip-list request and merges the JSON reply into
 * ClipListActivity. doInBackground sends the stored parameter names and values to the URL given to
 * execute. onPostExecute then sets the activity's page and loadedPages, appends clips to
 * clipsJson, and stores ad ids and the active ad network in static AppConfig fields. The loading
 * bar is shown in onPreExecute and hidden on every completion path, including cancellation.
 */
package com.torsator.videoonline;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ClipPageLoadTask extends AsyncTask {

	final ClipListActivity activity;
	/**
	 * Names and values are paired by index, as HttpHelper.post requires.
	 */
	ArrayList params = null;
	ArrayList values = null;
	
	public ClipPageLoadTask(ClipListActivity activity, ArrayList params, ArrayList values) {
		this.activity = activity;
		this.params = params;
		this.values = values;
	}
	
	protected String fetchContent(String... urls) {
		String result = null;
		try {
			// Any network or HTTP error becomes null, which applyResult treats as a failed page.
			result = HttpHelper.post(urls[0], params, values);
		} catch (Exception e) {}
		return result;
	}
	
	protected void applyResult(String result) {
		// On failure the list keeps its rows, the loading indicator is cleared and the page counter
		// steps back, so the next pull asks for the failed page again.
		if(result == null) {
			activity.page -= 1;
			activity.loadingBar.setVisibility(View.GONE);
			try {
				activity.listView.onRefreshComplete();
			} catch(Exception e) {}
		}
		else {
			try {
				JSONObject obj = new JSONObject(result);
				
				// When the paging fields are absent, the reply counts as one page at page 1.
				if(obj.isNull("numOfPages")) {
					activity.loadedPages = 1;
				} else {
					activity.loadedPages = obj.getInt("numOfPages");
				}
				
				if(obj.isNull("currPage")) {
					activity.page = 1;
				} else {
					activity.page = obj.getInt("currPage");
				}
				
				if(!obj.isNull("clip-list")) {
					JSONArray arr = obj.getJSONArray("clip-list");
					if(arr != null && arr.length() > 0) {
						// Clips are appended rather than replaced, so each page extends the list;
						// the sort and search listeners reset it by installing a fresh array
						// first.
						for(int x=0;x<arr.length();x++) {
							activity.clipsJson.put(arr.get(x));
						}
						activity.clipAdapter.notifyDataSetChanged();
					}
				}
				
				if(!obj.isNull("ADMOB_ID")) {
					String admobId = obj.getString("ADMOB_ID");
					// The value needs at least three pipe-separated parts. With fewer, the index
					// access throws, the catch prints it, and ADS_ACTIVE and the ad display below
					// are skipped for this reply, while the finally block still clears the
					// indicators.
					String[] ar = admobId.split("[|]");
					AppConfig.admobBannerId = ar[0];
					AppConfig.admobInterstitialId = ar[1];
					AppConfig.facebookAdId = ar[2];
				}
				
				if(!obj.isNull("ADS_ACTIVE")) {
					AppConfig.activeAdNetwork = obj.getString("ADS_ACTIVE");
					
				}
				
				// activeAdNetwork is static, so a value from an earlier response still picks the ad type
				// when this response omits it.
				if("admob".equalsIgnoreCase(AppConfig.activeAdNetwork)) {
					activity.showAdmobBanner();
				} else if("facebook".equalsIgnoreCase(AppConfig.activeAdNetwork)) {
					activity.showCustomAd();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				activity.loadingBar.setVisibility(View.GONE);
				try {
					activity.listView.onRefreshComplete();
				} catch (Exception e) {}
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// params must be a String array whose first element is the request URL.
		return fetchContent((String[])params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.loadingBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		applyResult((String)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingBar.setVisibility(View.VISIBLE);
	}
}
