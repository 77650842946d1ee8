package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the video API server, which can't be had here: a small HTTP server on this machine
 * that computes every answer from its data file and the request (categories, clips of a category
 * ordered and paged, search, view counts) and serves the files its URLs point at.
 * "{base}" in the data stands for the server's own address.
 */
public class VideoApiServer implements HttpHandler {
	public static final File DEFAULT_DATA = new File("stubs/videoapi/data.json");
	public static final File FILES = new File("stubs/videoapi/files");

	private final HttpServer server;
	private final String base;
	private final JSONObject settings;
	private final JSONArray categories;
	private final JSONArray clips;
	private final int pageSize;

	public VideoApiServer(int port, File dataFile) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		settings = data.getJSONObject("settings");
		categories = data.getJSONArray("categories");
		clips = data.getJSONArray("clips");
		pageSize = data.getInt("pageSize");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The address for AppConfig.apiUrl: it holds a "?" already. */
	public String apiUrl() {
		return base + "/api?app=videoonline";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		try {
			if (path.startsWith("/files/")) {
				File file = new File(FILES, path.substring("/files/".length()));
				if (file.isFile() && file.getParentFile().equals(FILES)) {
					body = Files.readAllBytes(file.toPath());
				} else {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
				}
			} else {
				Map<String, String> params = new HashMap<String, String>();
				readForm(exchange.getRequestURI().getRawQuery(), params);
				readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
				JSONObject answer = answer(params);
				if (answer == null) {
					status = 400;
					answer = new JSONObject().put("error", "unknown method " + params.get("method"));
				}
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static void readForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	synchronized JSONObject answer(Map<String, String> params) throws JSONException {
		String method = params.get("method");
		if ("category".equals(method)) {
			JSONObject out = new JSONObject();
			Iterator<String> keys = settings.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				out.put(key, onBase(settings.getString(key)));
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < categories.length(); i++) {
				JSONObject cat = categories.getJSONObject(i);
				list.put(new JSONObject().put("id", cat.getInt("id")).put("name", cat.getString("name")).put("picture", onBase(cat.getString("picture"))));
			}
			return out.put("cat-list", list);
		}
		if ("clip-list".equals(method) || "search".equals(method)) {
			return clipPage(method, params);
		}
		if ("view".equals(method)) {
			JSONObject clip = findClip(params.get("clipId"));
			if (clip == null) {
				return new JSONObject().put("error", "no clip " + params.get("clipId"));
			}
			clip.put("views", clip.getInt("views") + 1);
			return new JSONObject().put("id", clip.getInt("id")).put("views", clip.getInt("views"));
		}
		return null;
	}

	private JSONObject clipPage(String method, Map<String, String> params) throws JSONException {
		String query = params.containsKey("q") ? params.get("q").trim().toLowerCase() : "";
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < clips.length(); i++) {
			JSONObject clip = clips.getJSONObject(i);
			boolean match = "search".equals(method) ? clip.getString("name").toLowerCase().contains(query)
					: String.valueOf(clip.getInt("catId")).equals(params.get("catId"));
			if (match) {
				found.add(clip);
			}
		}
		final String key = "view".equals(params.get("orderBy")) ? "views" : "hot".equals(params.get("orderBy")) ? "hot" : "date";
		// Newest, most viewed or hottest first; "date" is an ISO date, so text order is time order.
		found.sort((a, b) -> "date".equals(key) ? b.optString(key).compareTo(a.optString(key)) : Integer.compare(b.optInt(key), a.optInt(key)));
		int pages = Math.max(1, (found.size() + pageSize - 1) / pageSize);
		int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(found.size(), page * pageSize); i++) {
			JSONObject clip = found.get(i);
			list.put(new JSONObject().put("id", clip.getInt("id")).put("name", clip.getString("name"))
					.put("picture", onBase(clip.getString("picture"))).put("file", onBase(clip.getString("file"))));
		}
		return new JSONObject().put("numOfPages", pages).put("currPage", page).put("clip-list", list)
				.put("ADMOB_ID", settings.getString("ADMOB_ID")).put("ADS_ACTIVE", settings.getString("ADS_ACTIVE"));
	}

	/** How often clip clipId has been viewed. */
	public synchronized int views(int clipId) throws JSONException {
		return findClip(String.valueOf(clipId)).getInt("views");
	}

	private JSONObject findClip(String id) throws JSONException {
		for (int i = 0; i < clips.length(); i++) {
			if (String.valueOf(clips.getJSONObject(i).getInt("id")).equals(id)) {
				return clips.getJSONObject(i);
			}
		}
		return null;
	}

	private String onBase(String value) {
		return value.replace("{base}", base);
	}
}
