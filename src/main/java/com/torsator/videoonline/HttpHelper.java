/*
 * Blocking HTTP helper plus a connectivity check. post sends a form-encoded POST with the Apache
 * HttpClient, reads the whole body into a string and shuts the client down in every case. Because
 * it blocks on the network it must run off the UI thread, which is why the load tasks call it from
 * doInBackground. isNetworkAvailable reports whether Wi-Fi or mobile data is connected.
 */
package com.torsator.videoonline;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {
	
	/**
	 * paramNames and paramValues are paired by index, so paramValues needs at least as many
	 * entries as paramNames. Null or empty paramNames sends a POST with no body, and any error is
	 * printed and rethrown to the caller.
	 */
	public static String post(String url, ArrayList paramNames, ArrayList paramValues) throws Exception {
		DefaultHttpClient httpClient = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Allows 30 s to connect, then up to 40 s without data while reading.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30*1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 40*1000);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(url);
			
			if(paramNames != null && !paramNames.isEmpty()) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				Iterator iter = paramNames.iterator();
				int count=0;
				while(iter.hasNext()) {
					String paramName = (String)iter.next();
					nameValuePairs.add(new BasicNameValuePair(paramName, (String)paramValues.get(count)));
					count++;
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
			
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			// BufferedHttpEntity holds the body in memory before it is decoded. The
			// InputStreamReader has no charset, so it uses the platform default whatever the
			// response declares.
			BufferedHttpEntity buf = new BufferedHttpEntity(entity);
			InputStream is = buf.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String line = null;
			StringBuilder builder = new StringBuilder();
			while((line = reader.readLine()) != null) {
				// Lines are rejoined with \n, so \r\n endings become \n, and only the one trailing
				// \n added by the loop is removed; for example, body "a\r\nb" gives "a\nb".
				builder.append(line).append("\n");
			}

			String input = builder.toString();
			if(input.endsWith("\n")) {
				input = input.substring(0, input.length()-1);
			}

			return input;
		}
		catch(Exception e) {
			System.out.println(e.toString());
			throw e;
		}
		finally {
			// The body is already read into memory, so the client's connections can be closed.
			if(httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Only the Wi-Fi and mobile network types are checked; other transports count as unavailable.
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		boolean available = false;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	
		// devices without a Wi-Fi or mobile radio report no info for it
		if(wifi != null && wifi.isConnected())
			available = true;
		else if(mobile != null && mobile.isConnected())
			available = true;
		else if(mobile == null || !mobile.isConnected()) 
			available = false;

		return available;
	}
}
