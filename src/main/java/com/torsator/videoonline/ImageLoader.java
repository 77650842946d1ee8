/*
 * Loads pictures by URL into ImageViews. displayImage records which URL each view wants and
 * answers at once from the in-memory BitmapLruCache. Otherwise it clears the view and queues a job
 * on one background thread. That job reads the disk copy named by the URL's hash, downloading it
 * first if absent, then decodes it, scales it to the asked size and caches it in memory. The
 * result is posted to the main thread and shown only if the view still wants that URL.
 */
package com.torsator.videoonline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches pictures off the main thread into the app's cache folder, scales them to the asked size,
 * keeps them in memory and shows them.
 */
public class ImageLoader {
	private BitmapLruCache memoryCache = new BitmapLruCache();
	private File cacheDir = null;
	// The url each view was last asked to show, so a reused row doesn't get an older picture.
	private Map imageViews = Collections.synchronizedMap(new WeakHashMap());
	// One thread, so a picture asked for twice is fetched once and then found in the cache.
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so results from the worker thread are set on views from the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void displayImage(final String url, final ImageView imageView, final int width, final int height) {
		// Recorded before the early return, so a later result for an older URL on this view is
		// dropped.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears the previous picture of a recycled row while the new one loads.
		imageView.setImageDrawable(null);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = loadBitmap(url, width, height);
				handler.post(new Runnable() {
					public void run() {
						// The view may have been asked for another URL since this job was queued;
						// then the bitmap is not shown, though it stays cached. A failed load
						// leaves the view blank.
						if (loaded != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	Bitmap loadBitmap(String url, int width, int height) {
		// Checked again on the worker, because an earlier queued job may already have cached the
		// same URL.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			// The disk copy is named by the URL's String hashCode and, once it exists, is used
			// with no network access.
			File file = new File(cacheDir, String.valueOf(url.hashCode()));
			if (!file.exists()) {
				InputStream is = new URL(url).openStream();
				OutputStream os = new FileOutputStream(file);
				AppUtils.copyStream(is, os);
				os.close();
				is.close();
			}
			Bitmap decoded = BitmapFactory.decodeFile(file.getPath());
			if (decoded == null) {
				// An undecodable file is deleted so the next request downloads it again, and
				// nothing is cached.
				file.delete();
				return null;
			}
			// Scaled to exactly width by height, ignoring aspect ratio: 20 and 30 give a 20x30
			// bitmap.
			bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
			memoryCache.put(url, bitmap);
		} catch (Exception e) {
			// Download and file errors before scaling leave bitmap null, so the caller gets null
			// and shows nothing.
			e.printStackTrace();
		}
		return bitmap;
	}
}
