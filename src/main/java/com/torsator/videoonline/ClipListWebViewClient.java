/*
 * WebView client for the activity's web view, which ConfigLoadTask2 fills. The view becomes
 * visible only after a page finishes loading, and links followed from the page open through an
 * external ACTION_VIEW intent.
 */
package com.torsator.videoonline;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ClipListWebViewClient extends WebViewClient {

	final ClipListActivity activity;
	
	ClipListWebViewClient(ClipListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.webView.setVisibility(View.VISIBLE);
	}
	
	 @Override
     public boolean shouldOverrideUrlLoading(WebView view, String url){
         // Returning true tells the WebView the URL is handled, so the page itself never
         // navigates.
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         this.activity.activity.startActivity(intent);
         return true;
     }
}
