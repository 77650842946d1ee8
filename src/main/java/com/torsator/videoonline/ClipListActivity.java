/*
 * Shows one category's clips in a pull-to-refresh list, with sort buttons, a search box, an ad web
 * page and a banner. onCreate reads the category id and name from the intent, hands this activity
 * to every listener, starts a category request, and then clicks the "new" button so that the first
 * page loads. Page loads run in ClipPageLoadTask against AppConfig.apiUrl. The fields are
 * package-visible, so the listeners and tasks built here can reach the list, the JSON rows, the
 * page counters and the sort order.
 */
package com.torsator.videoonline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The clips of one category, a page at a time, with sorting and search.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ClipListActivity extends BaseActivity {

	Activity activity = this;
	WebView webView = null;
	ProgressBar loadingBar = null;
	PullToRefreshListView listView = null;
	ListView clipList = null;
	ClipAdapter clipAdapter = null;
	JSONArray clipsJson = null;
	LinearLayout tabLayout = null;
	EditText searchEdit = null;
	Button btnOrderByNew = null;
	Button btnOrderByView = null;
	Button btnHot = null;

	int page = 1;
	int loadedPages = 1;
	int categoryId = 0;
	/**
	 * Starts as "new", matching the button that onCreate clicks last.
	 */
	String orderBy = "new";

	// For admob ads
	private AdView adView = null;
	// For FacebookAds
	private com.facebook.ads.AdView facebookAd = null;
	private LinearLayout adContainer = null;

	/**
	 * params and values are parallel raw lists passed through to the task. Each call starts a
	 * separate task, so calls that overlap are not merged.
	 */
	final void loadClips(ArrayList params, ArrayList values) {
		new ClipPageLoadTask(this, params, values).execute(new String[] { AppConfig.apiUrl });
	}

	/**
	 * Builds a Facebook banner 50 high for AppConfig.facebookAdId and puts it in place of whatever
	 * the ads container held. Any exception is swallowed without logging.
	 */
	protected void showCustomAd() {
		try {
			facebookAd = new com.facebook.ads.AdView(this, AppConfig.facebookAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			adContainer = (LinearLayout) findViewById(R.id.lnAds);
			adContainer.removeAllViews();
			adContainer.addView(facebookAd);
			facebookAd.loadAd();
		} catch (Exception e) {
		}
	}

	protected void showAdmobBanner() {
		try {
			// A null id throws inside the try and is only logged, like any other failure here.
			if (!"".equals(AppConfig.admobBannerId.trim())) {
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AppConfig.admobBannerId);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				adContainer = (LinearLayout) findViewById(R.id.lnAds);
				// Clearing the container first makes a second call replace the banner instead of
				// stacking two.
				adContainer.removeAllViews();
				adContainer.addView(adView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_list);

		// Missing extras give category 0 and a null title.
		categoryId = getIntent().getIntExtra("catId", 0);
		((TextView) findViewById(R.id.txtCatName)).setText(getIntent().getStringExtra("catName"));

		webView = (WebView) findViewById(R.id.wvAds);
		// The ad page stays hidden until its web client reports the page finished, as the ad-page
		// test shows.
		webView.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ClipListWebViewClient(this));

		loadingBar = (ProgressBar) findViewById(R.id.prbLoading);
		loadingBar.setVisibility(View.GONE);
		tabLayout = (LinearLayout) findViewById(R.id.lnTabs);
		searchEdit = (EditText) findViewById(R.id.edtSearch);
		searchEdit.setVisibility(View.GONE);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		findViewById(R.id.btnSearch).setOnClickListener(new SearchClickListener(this));
		findViewById(R.id.btnClose).setOnClickListener(new ClipListCloseListener(this));

		btnOrderByNew = (Button) findViewById(R.id.btnOrderByNew);
		btnOrderByView = (Button) findViewById(R.id.btnOrderByView);
		btnHot = (Button) findViewById(R.id.btnHot);
		btnOrderByNew.setOnClickListener(new SortNewClickListener(this));
		btnOrderByView.setOnClickListener(new SortViewClickListener(this));
		btnHot.setOnClickListener(new SortHotClickListener(this));

		listView = (PullToRefreshListView) findViewById(R.id.lvClips);
		listView.setOnRefreshListener(new ClipListRefreshListener(this));
		clipList = listView.getRefreshableView();
		clipList.setOnItemClickListener(new ClipItemClickListener(this));

		// Fetches the "category" method in the background, separately from the page load that the
		// click below starts.
		new ConfigLoadTask2(this).execute(new String[] { AppConfig.apiUrl + "&method=category" });
		// The first page, newest first.
		btnOrderByNew.performClick();
	}

	@Override
	protected void onDestroy() {
		// Only the admob banner is destroyed, and clearing the reference makes a repeated destroy
		// do nothing.
		try {
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fixed screen name is sent on every resume, so returning to this screen records
		// another screen view.
		AppUtils.tracker.setScreenName("com.torsator.videoonline.ClipListActivity");
		AppUtils.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
