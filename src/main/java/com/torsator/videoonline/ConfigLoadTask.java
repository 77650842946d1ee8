/*
 * Fetches the app's remote configuration in the background and applies it on the UI thread to the
 * main activity. It sets ad keys and network, the category grid, the ad web view, more-apps and
 * vote URLs, and an optional update or app hand-off. onPreExecute shows the loading bar;
 * onPostExecute and onCancelled hide it.
 */
package com.torsator.videoonline;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoadTask extends AsyncTask {
  final MClipActivity activity;

	protected ConfigLoadTask(MClipActivity activity) {
    this.activity = activity;
	}

	protected String fetchConfig(String... urls) {
		String configStr = null;
		try {
			// Any failure leaves configStr null, which applyConfig treats like an empty response.
			configStr = HttpHelper.post(urls[0], null, null);
		} catch (Exception e) {
		}
		return configStr;
	}

	protected void applyConfig(String configStr) {
		// The reload button is shown only while no network is available.
		if (HttpHelper.isNetworkAvailable(activity.activity)) {
      activity.reloadButton.setVisibility(View.GONE);
		} else {
      activity.reloadButton.setVisibility(View.VISIBLE);
		}
		if (configStr != null && !"".equals(configStr.trim())) {
			try {
				// Apply json string return
				JSONObject jsonObj = new JSONObject(configStr);
				if (!jsonObj.isNull("DEV_ID")) {
					AppConfig.developerKey = jsonObj.getString("DEV_ID");
				}
				if (!jsonObj.isNull("ADS_URL")) {
					AppConfig.adsUrl = jsonObj.getString("ADS_URL");
					// ADS_URL has the form flag|url; only a value starting with "true" loads its
					// second field, e.g. "true|page" loads "page", otherwise the view stays
					// hidden.
					if (AppConfig.adsUrl != null && AppConfig.adsUrl.startsWith("true")) {
            activity.webView.loadUrl(AppConfig.adsUrl.split("[|]")[1]);
					} else {
            activity.webView.setVisibility(View.GONE);
					}

				} else {
          activity.webView.setVisibility(View.GONE);
				}
				if (!jsonObj.isNull("MORE_APP_URL")) {
					AppConfig.moreAppUrl = jsonObj.getString("MORE_APP_URL");
				}
				if (!jsonObj.isNull("VOTE_URL")) {
					AppConfig.voteUrl = jsonObj.getString("VOTE_URL");
				}
				if (!jsonObj.isNull("cat-list")) {
					JSONArray arr = jsonObj.getJSONArray("cat-list");
          activity.categoryAdapter = new CategoryAdapter(activity, arr);
          activity.gridView.setAdapter(activity.categoryAdapter);
				}
				if (!jsonObj.isNull("ADMOB_ID")) {
					// Three pipe-separated fields in order: banner id, interstitial id, Facebook
					// ad id.
					String[] admobId = jsonObj.getString("ADMOB_ID").split("[|]");
					AppConfig.admobBannerId = admobId[0];
					AppConfig.admobInterstitialId = admobId[1];
					AppConfig.facebookAdId = admobId[2];
				}
				if (!jsonObj.isNull("ADS_ACTIVE")) {
					AppConfig.activeAdNetwork = jsonObj.getString("ADS_ACTIVE");
				}
				// Runs after the ids above are stored, since both init methods read them from
				// AppConfig.
				if ("admob".equalsIgnoreCase(AppConfig.activeAdNetwork)) {
          activity.initAdMobAds();
				} else if ("facebook".equalsIgnoreCase(AppConfig.activeAdNetwork)) {
          activity.initFacebookAds();
				}
				if (!jsonObj.isNull("APP_UPDATE")) {
					String appUpdate = jsonObj.getString("APP_UPDATE");
					if (appUpdate != null) {
						// Fields: [0] flag, [1] package URL, [2] version name, [3] size in bytes,
						// [4] package name.
						String[] updateInfo = appUpdate.split("[|]");
						String apkUrl = updateInfo[1];
						String appVersion = updateInfo[2];
						String packageName = updateInfo[4];

						// A different, already installed package is launched instead of offering
						// an update.
						if (!activity.packageName.equals(packageName) && AppUtils.isPackageInstalled(activity.activity, packageName)) {
							// Launch another app
							AppUtils.launchApp(activity.activity, packageName, 300);
						} else if (appUpdate.startsWith("true") && appVersion != null && !appVersion.equals(AppUtils.getVersionName(activity.activity))) {
							long fileSize = Long.parseLong(updateInfo[3]);
							activity.showUpdateDialog(apkUrl, fileSize);
						}
					}
				}

			} catch (Exception e) {
				// An exception stops the remaining keys from being applied, but the loading bar is
				// still hidden below.
				e.printStackTrace();
			}
      activity.loadingBar.setVisibility(View.GONE);
		} else {
      activity.loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchConfig((String[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
    activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyConfig((String) result);
	}

	@Override
	protected void onPreExecute() {
    activity.loadingBar.setVisibility(View.VISIBLE);
	}
}
