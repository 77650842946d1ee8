/*
 * Background task that fetches the given URL with an empty POST and returns the response body as
 * its result, or null on any failure. It keeps a reference to the Player it was built with.
 */
package com.torsator.videoonline;

import android.os.AsyncTask;

class PlayerLoadTask extends AsyncTask {

	final Player player;
	
	PlayerLoadTask(Player player) {
		this.player = player;
	}
	
	protected String fetchContent(String... urls) {
		String result = null;
		try {
			result = HttpHelper.post(urls[0], null, null);
		} catch (Exception e) {}
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchContent((String[])params);
	}
}
