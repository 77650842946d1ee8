/*
 * Tests the clip list screen against the API server. It covers opening a category from the main
 * grid, paging by pulling past the end, recovering from a failed page, sorting, searching by
 * button and by keyboard, closing, and the ad page. Helpers open the list and wait until rows
 * exist and the loading bar is hidden, read clip names through the adapter, and drive the pull
 * gesture with raw touch events.
 */
package com.torsator.videoonline;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.AdView;

public class ClipListTest extends AppTest {

	static ClipListActivity openClipList(Intent intent) throws InterruptedException {
		// setup() runs create, start and resume, so the category request and the first page load
		// have already begun.
		ClipListActivity list = Robolectric.buildActivity(ClipListActivity.class, intent).setup().get();
		waitUntil(() -> list.clipsJson.length() > 0 && list.loadingBar.getVisibility() == View.GONE);
		return list;
	}

	static ClipListActivity openMusic() throws InterruptedException {
		// Opens the list the way the grid does for Music, with category id 1.
		return openClipList(new Intent(RuntimeEnvironment.getApplication(), ClipListActivity.class).putExtra("catId", 1).putExtra("catName", "Music"));
	}

	static List<String> names(ClipListActivity list) throws Exception {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.clipAdapter.getCount(); i++) {
			// getItem gives the row's JSONObject, so a cast and getString read the names in row
			// order.
			names.add(((JSONObject) list.clipAdapter.getItem(i)).getString("name"));
		}
		return names;
	}

	static boolean bold(Button button) {
		// The button for the current order is the bold one; a button with no typeface counts as
		// not bold.
		return button.getTypeface() != null && button.getTypeface().getStyle() == Typeface.BOLD;
	}

	static void clickAndWait(ClipListActivity list, View button) throws InterruptedException {
		button.performClick();
		waitUntil(() -> list.clipsJson.length() > 0 && list.loadingBar.getVisibility() == View.GONE);
	}

	@Test
	public void openingACategoryListsItsNewestClipsWithAds() throws Exception {
		startServer();
		MClipActivity main = startMain();
		// Builds a detached grid row for position 2; clicking its image starts a list for category
		// 3.
		View item = main.gridView.getAdapter().getView(2, null, main.gridView);
		item.findViewById(R.id.imgGridItem).performClick();
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("catId", 0));
		item = main.gridView.getAdapter().getView(0, null, main.gridView);
		// Clicking the text of row 0 also opens a list, and its intent is reused below to open the
		// screen itself.
		item.findViewById(R.id.txtGridItem).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("Music", open.getStringExtra("catName"));

		ClipListActivity list = openClipList(open);
		// The first page holds five clips, newest first.
		assertEquals(Arrays.asList("Brass band", "Harp solo", "Organ recital", "Folk songs", "Rock night"), names(list));
		assertEquals(3, list.loadedPages);
		assertTrue(bold(list.btnOrderByNew));
		// The ad page URL and the admob banner id both come from the server's settings.
		assertEquals(base() + "/files/ad.html", shadowOf(list.webView).getLastLoadedUrl());
		assertEquals("admob-banner-1", ((AdView) ((ViewGroup) list.findViewById(R.id.lnAds)).getChildAt(0)).adUnitId);
	}

	@Test
	public void pullingAtTheEndAppendsTheNextPageUntilTheLast() throws Exception {
		startServer();
		ClipListActivity list = openMusic();
		// Each pull at the end appends the next page: five rows become ten, then the third page
		// adds the last two, for 12 in all.
		pull(list);
		waitUntil(() -> list.clipsJson.length() > 5 && list.loadingBar.getVisibility() == View.GONE);
		assertEquals(10, list.clipAdapter.getCount());
		assertEquals("Flute morning", names(list).get(5));
		pull(list);
		waitUntil(() -> list.clipsJson.length() > 10 && list.loadingBar.getVisibility() == View.GONE);
		assertEquals(Arrays.asList("Piano evening", "Street drums"), names(list).subList(10, 12));
		assertEquals(3, list.page);

		// Past the last page the pull starts no load.
		pull(list);
		assertEquals("past the last page nothing is asked", View.GONE, list.loadingBar.getVisibility());
		assertEquals(12, list.clipAdapter.getCount());
	}

	@Test
	public void failedPageLoadKeepsTheRowsAndEndsTheRefresh() throws Exception {
		startServer();
		ClipListActivity list = openMusic();
		// With the server stopped the next page request fails, yet the five rows stay and the bar
		// is hidden again.
		server.stop();
		pull(list);
		waitUntil(() -> list.loadingBar.getVisibility() == View.GONE);

		assertEquals(5, list.clipAdapter.getCount());
		// A new server has a new port and apiUrl, and the next pull succeeds, so a failed load
		// doesn't stop later ones.
		startServer();
		pull(list);
		waitUntil(() -> list.clipsJson.length() > 5 && list.loadingBar.getVisibility() == View.GONE);
		assertTrue(list.clipAdapter.getCount() > 5);
	}

	/** Scrolls to the last clip, above the loading footer, then draws a finger upwards past the footer. */
	static void pull(ClipListActivity list) throws InterruptedException {
		// clipList is the inner ListView, while the touches go to the PullToRefreshListView that
		// wraps it.
		ListView view = list.clipList;
		// count - 2 is the last clip; selecting it scrolls it into view, which the wait confirms.
		view.setSelection(view.getCount() - 2);
		waitUntil(() -> view.getLastVisiblePosition() >= view.getCount() - 2);
		long now = SystemClock.uptimeMillis();
		// y falls from 200 through 180 and 170 to -200, an upward drag of 400 pixels at x 50.
		float[] ys = { 200, 180, 170, -200 };
		// Every event shares the same down time; the moves are 50 ms apart and the up comes 250 ms
		// after the down, at the last y.
		list.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			list.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		list.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}

	@Test
	public void sortingReloadsFromPageOneInTheChosenOrder() throws Exception {
		startServer();
		ClipListActivity list = openMusic();

		clickAndWait(list, list.btnOrderByView);
		// Sorting by views reloads in a new order, and only the chosen button is bold.
		assertEquals(Arrays.asList("Rock night", "Street drums", "Violin duet", "Brass band", "Piano evening"), names(list));
		assertTrue(bold(list.btnOrderByView));
		assertFalse(bold(list.btnOrderByNew));

		clickAndWait(list, list.btnHot);
		// Hot gives its own order and puts page back to 1.
		assertEquals(Arrays.asList("Flute morning", "Organ recital", "Violin duet", "Brass band", "Guitar lesson"), names(list));
		assertTrue(bold(list.btnHot));
		assertEquals(1, list.page);
	}

	@Test
	public void searchListsMatchingClips() throws Exception {
		startServer();
		ClipListActivity list = openMusic();
		View search = list.findViewById(R.id.btnSearch);

		// The first click only opens the box; the second click, with text in the box, searches.
		search.performClick();
		assertEquals(View.VISIBLE, list.searchEdit.getVisibility());
		// Matching ignores case: "PIANO" finds two clips.
		list.searchEdit.setText("PIANO");
		clickAndWait(list, search);

		assertEquals(Arrays.asList("Piano cat", "Piano evening"), names(list));
		assertEquals(View.GONE, list.searchEdit.getVisibility());
		assertEquals(View.GONE, list.tabLayout.getVisibility());
		// The search leaves AppConfig.method at "search" and hides the sort tabs.
		assertEquals("search", AppConfig.method);
	}

	@Test
	public void blankSearchOnlyClosesTheBox() throws Exception {
		startServer();
		ClipListActivity list = openMusic();
		list.findViewById(R.id.btnSearch).performClick();
		// Whitespace-only text closes the box without a request, so five rows stay and the method
		// stays clip-list.
		list.searchEdit.setText("   ");
		list.findViewById(R.id.btnSearch).performClick();

		assertEquals(View.GONE, list.searchEdit.getVisibility());
		assertEquals(5, list.clipAdapter.getCount());
		assertEquals("clip-list", AppConfig.method);
	}

	@Test
	public void keyboardSearchActionSearches() throws Exception {
		startServer();
		ClipListActivity list = openMusic();
		list.findViewById(R.id.btnSearch).performClick();
		list.searchEdit.setText("goal");

		// The keyboard's search action searches the same way the button does.
		list.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> list.clipsJson.length() > 0 && list.loadingBar.getVisibility() == View.GONE);
		assertEquals(Arrays.asList("Goal of the week"), names(list));
	}

	@Test
	public void closeEndsTheList() throws Exception {
		startServer();
		ClipListActivity list = openMusic();
		list.findViewById(R.id.btnClose).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void adPageShowsOnceLoadedAndOpensLinksOutside() throws Exception {
		startServer();
		ClipListActivity list = openMusic();
		// The page request alone doesn't show the web view; only onPageFinished does.
		assertEquals(View.GONE, list.webView.getVisibility());

		shadowOf(list.webView).getWebViewClient().onPageFinished(list.webView, base() + "/files/ad.html");
		assertEquals(View.VISIBLE, list.webView.getVisibility());
		// A link returns true and opens outside as an ACTION_VIEW intent, instead of loading in
		// the web view.
		assertTrue(shadowOf(list.webView).getWebViewClient().shouldOverrideUrlLoading(list.webView, "http://127.0.0.1/more"));
		Intent outside = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://127.0.0.1/more", outside.getDataString());
	}
}
