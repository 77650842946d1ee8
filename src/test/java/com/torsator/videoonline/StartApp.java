/*
 * The main looper is pumped until the category list has loaded, and only then is the decor view
 * read; stop() sits in finally, so a failed run still frees the port.
 */
package com.torsator.videoonline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import videoapi.VideoApiServer;

/**
 * The start, not a test: runs the API stand-in at AppConfig.apiUrl's address, launches
 * MClipActivity under Robolectric as the launcher would, prints what the screen shows and writes
 * target/start.png. `mvn test -Dtest=StartApp`; -Dapi.data=FILE hands the stand-in another data
 * file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The port is taken from AppConfig.apiUrl so the app's requests reach this server; a URL
		// without an explicit port gives -1, which the socket address rejects.
		VideoApiServer server = new VideoApiServer(new URL(AppConfig.apiUrl).getPort(), new File(System.getProperty("api.data", VideoApiServer.DEFAULT_DATA.getPath())));
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			MClipActivity activity = Robolectric.buildActivity(MClipActivity.class, launch).setup().get();
			// Up to 200 rounds of 50 ms (about 10 s): idling runs what background work posted, and
			// sleeping gives that work time; past the limit the shot shows whatever state was
			// reached.
			for (int i = 0; i < 200 && (activity.categoryAdapter == null || activity.loadingBar.getVisibility() == View.VISIBLE); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// A fixed wait of about one second, with no condition to end it early.
			for (int i = 0; i < 20; i++) { // the pictures
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			// createBitmap throws if the decor view was never laid out and has zero size.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			new File("target").mkdirs();
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: target/start.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * A hidden view is skipped with all its children, and empty texts are left out.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
