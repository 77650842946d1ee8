/*
 * Base for the Robolectric tests. Before each test it resets the static settings in AppConfig and
 * AppUtils.tracker. On demand it starts a VideoApiServer and points AppConfig.apiUrl at it, then
 * stops that server after the test. It also polls the main looper until background work is done.
 */
package com.torsator.videoonline;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import videoapi.VideoApiServer;

/**
 * What the tests share: the API stand-in on a free port with settings a test may change, fresh
 * settings for each test, and a bounded wait for the background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	VideoApiServer server;

	@Before
	public void freshSettings() {
		// Static fields outlive a test, so every test starts from the same values; admobBannerId
		// goes back to empty rather than null.
		AppConfig.appContext = null;
		AppConfig.imageLoader = null;
		AppUtils.tracker = null;
		AppConfig.developerKey = null;
		AppConfig.adsUrl = null;
		AppConfig.moreAppUrl = null;
		AppConfig.voteUrl = null;
		AppConfig.admobBannerId = "";
		AppConfig.activeAdNetwork = null;
		AppConfig.method = "clip-list";
		AppConfig.query = "";
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the stand-in on its data file, each named setting replaced, and points the app at it. */
	void startServer(String... settings) throws Exception {
		// With no settings, the shared data file is used unchanged.
		File data = VideoApiServer.DEFAULT_DATA;
		if (settings.length > 0) {
			JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
			// Settings are name/value pairs, so an odd count runs settings[i + 1] out of bounds.
			// For example ("ADS_URL", "false|") replaces one key in the settings object, and the
			// result is written to a temp file.
			for (int i = 0; i < settings.length; i += 2) {
				json.getJSONObject("settings").put(settings[i], settings[i + 1]);
			}
			data = File.createTempFile("data", ".json");
			Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Port 0 lets the server pick a free port, and apiUrl() then gives the address the app
		// must call.
		server = new VideoApiServer(0, data);
		AppConfig.apiUrl = server.apiUrl();
	}

	String base() {
		// The address up to but excluding "/api", used to build expected file URLs such as base()
		// + "/files/ad.html".
		return AppConfig.apiUrl.substring(0, AppConfig.apiUrl.indexOf("/api"));
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about ten seconds. A timeout doesn't fail here; the test's
		// own assertions report it. Idling the main looper each round runs the results that
		// background tasks have posted.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// A last idle so that work posted just as the condition turned true also runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MClipActivity startMain() throws InterruptedException {
		MClipActivity main = Robolectric.buildActivity(MClipActivity.class).setup().get();
		// The main screen counts as ready once its category adapter is set.
		waitUntil(() -> main.categoryAdapter != null);
		return main;
	}
}
