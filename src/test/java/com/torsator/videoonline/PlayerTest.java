/*
 * Robolectric tests for the clip players Player and Player2 against the local video API server:
 * each builds a player from an intent, either captured from a tap in the clip list or made by
 * hand, then checks the video, the dialog, the banner in lnAds and the view count the server
 * holds.
 */
package com.torsator.videoonline;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.AdView;

public class PlayerTest extends AppTest {

	/** Taps the first clip of the category, as the user would, and gives the player's intent. */
	Intent tapFirstClip(int catId) throws Exception {
		startMain();
		ClipListActivity list = ClipListTest.openClipList(new Intent(RuntimeEnvironment.getApplication(), ClipListActivity.class).putExtra("catId", catId));
		list.clipList.performItemClick(null, 1, 1);
		// Robolectric records the intent instead of launching it, so the caller builds the player
		// from it; it is null if the tap started nothing.
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void directVideoPlaysAndCountsTheView() throws Exception {
		startServer();
		Intent intent = tapFirstClip(1);
		assertEquals(Player.class.getName(), intent.getComponent().getClassName());
		Player player = Robolectric.buildActivity(Player.class, intent).setup().get();

		VideoView video = (VideoView) player.findViewById(R.id.vPlayer);
		assertEquals(base() + "/files/brass.mp4", shadowOf(video).getVideoURIString());
		assertTrue(player.progressDialog.isShowing());
		assertTrue(((ViewGroup) player.findViewById(R.id.lnAds)).getChildAt(0) instanceof AdView);
		// The count is polled before the assert, since it changes on the server at a moment the
		// test doesn't control.
		waitUntil(() -> views(112) == 45);
		assertEquals(45, views(112));

		// Robolectric's VideoView never prepares media, so the prepared listener is fired by hand
		// and the looper idled before the dialog is checked.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.progressDialog.isShowing());
	}

	@Test
	public void theDialogsButtonOrCancelEndsThePlayer() throws Exception {
		startServer();
		startMain();
		Intent intent = new Intent().putExtra("clipUrl", base() + "/files/cat.mp4").putExtra("clipId", "201");
		Player pressed = Robolectric.buildActivity(Player.class, intent).setup().get();
		pressed.progressDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		Player cancelled = Robolectric.buildActivity(Player.class, intent).setup().get();
		cancelled.progressDialog.cancel();
		// Dialog button and cancel handlers run as main-looper messages, so the looper is idled
		// before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(pressed.isFinishing());
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void youtubeClipGoesToTheYoutubePlayer() throws Exception {
		startServer();
		Intent intent = tapFirstClip(2);
		assertEquals(Player2.class.getName(), intent.getComponent().getClassName());
		Player2 player = Robolectric.buildActivity(Player2.class, intent).setup().get();

		// The view's text names the video passed to loadVideo.
		assertEquals("YouTube video dog202", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
		assertEquals("admob-banner-1", ((AdView) ((ViewGroup) player.findViewById(R.id.lnAds)).getChildAt(0)).adUnitId);
		waitUntil(() -> views(202) == 96);
		assertEquals(96, views(202));
	}

	@Test
	public void youtubePlayerWithoutKeyTellsWhy() throws Exception {
		startServer("DEV_ID", "");
		startMain();
		Intent intent = new Intent().putExtra("clipUrl", "https://youtube.com/embed/choir104").putExtra("clipId", "104");
		Player2 player = Robolectric.buildActivity(Player2.class, intent).setup().get();

		// Empty text means loadVideo never ran.
		assertEquals("", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("developer key"));
	}

	/**
	 * Rethrows unchecked, so waitUntil's lambdas can call it.
	 */
	private int views(int clipId) {
		try {
			return server.views(clipId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
