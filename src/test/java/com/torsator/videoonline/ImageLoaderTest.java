/*
 * Tests ImageLoader and BitmapLruCache with native graphics, so decoded and scaled bitmaps have
 * real pixels. They check a single fetch with scaling, reuse from memory after the server stops,
 * that a reused view shows only its latest request, and least-recently-used eviction by size.
 */
package com.torsator.videoonline;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTest {
	/**
	 * music.png reads as RED and funny.png as GREEN at pixel (5, 5).
	 */
	static final int RED = Color.rgb(200, 40, 40);
	static final int GREEN = Color.rgb(40, 160, 40);

	static int pixel(ImageView view) {
		// A view with no drawable reads as 0, which matches neither colour.
		return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
	}

	@Test
	public void pictureIsFetchedOnceScaledAndShown() throws Exception {
		startServer();
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		loader.displayImage(base() + "/files/music.png", first, 20, 30);
		waitUntil(() -> first.getDrawable() != null);

		Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(20, shown.getWidth());
		assertEquals(30, shown.getHeight());
		assertEquals(RED, pixel(first));

		// With the server stopped, the second view can only be served from memory, and that
		// happens at once, with the very same bitmap object.
		server.stop();
		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		loader.displayImage(base() + "/files/music.png", second, 20, 30);
		assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());
	}

	@Test
	public void reusedViewKeepsItsLastPicture() throws Exception {
		startServer();
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		ImageView probe = new ImageView(RuntimeEnvironment.getApplication());
		loader.displayImage(base() + "/files/funny.png", probe, 10, 10);
		waitUntil(() -> probe.getDrawable() != null);

		ImageView row = new ImageView(RuntimeEnvironment.getApplication());
		// funny is already in memory, so the row turns green at once, while its earlier music job
		// is still queued. The probe's music request runs after that job on the single worker. So
		// when the probe turns red, the row's music result has already arrived and been ignored.
		loader.displayImage(base() + "/files/music.png", row, 10, 10);
		loader.displayImage(base() + "/files/funny.png", row, 10, 10);
		loader.displayImage(base() + "/files/music.png", probe, 10, 10);
		waitUntil(() -> pixel(probe) == RED);

		assertEquals(GREEN, pixel(row));
	}

	@Test
	public void cacheEvictsTheLeastRecentlyUsedPastItsSize() {
		BitmapLruCache cache = new BitmapLruCache();
		Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap c = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// Each 10x10 ARGB_8888 bitmap takes 400 bytes, so 800 holds two. Reading a makes b the
		// least recently used, so adding c evicts b.
		cache.setMaxSize(2 * 400);
		cache.put("a", a);
		cache.put("b", b);
		cache.get("a");
		cache.put("c", c);

		assertSame(a, cache.get("a"));
		assertNull(cache.get("b"));
		assertSame(c, cache.get("c"));
	}
}
