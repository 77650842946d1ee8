/*
 * Background task that fetches a JSON config with an empty POST and applies it to static AppConfig
 * fields and to the ClipListActivity web view. When ADS_URL starts with "true", the web view loads
 * the part after the first pipe; otherwise, or when ADS_URL is absent, the web view is hidden. An
 * empty or failed reply changes nothing.
 */
package com.torsator.videoonline;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoadTask2 extends AsyncTask {

	final ClipListActivity activity;
	
	protected ConfigLoadTask2(ClipListActivity activity) {		
		this.activity = activity;
	}
	
	protected String fetchContent(String... urls) {
		String result = null;
		try {
			result = HttpHelper.post(urls[0], null, null);
		} catch (Exception e) {}
		return result;
	}
	
	protected void applyConfig(String result) {
		if(result != null && !"".equals(result.trim())) {
			try {
				JSONObject json = new JSONObject(result);

				if(!json.isNull("DEV_ID")) {
					AppConfig.developerKey = json.getString("DEV_ID");
				}
				
				if(!json.isNull("ADS_URL")) {
					AppConfig.adsUrl = json.getString("ADS_URL");
					// Example: "true|X" splits into ["true", "X"], so element 1, the text between
					// the first pipe and the next one or the end, is loaded.
					if(AppConfig.adsUrl != null && AppConfig.adsUrl.startsWith("true")) {
						String[] ar = AppConfig.adsUrl.split("[|]");
						String url = ar[1];
						this.activity.webView.loadUrl(url);
					}
					else {
						this.activity.webView.setVisibility(View.GONE);
					}
				}
				else {
					this.activity.webView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchContent((String[])params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		applyConfig((String)result);
	}
	
	/**
	 * Nothing is prepared here; unlike ClipPageLoadTask, no loading indicator is shown.
	 */
	@Override
	protected void onPreExecute() {
	
	}
}
