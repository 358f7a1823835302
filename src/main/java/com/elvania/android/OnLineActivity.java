package com.elvania.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The online page: R.string.url_online in a web view.
 */
public class OnLineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online);
		WebView webView = (WebView) findViewById(R.id.online_webView);
		// The web view keeps its default settings, so JavaScript stays off for this page.
		webView.loadUrl(getString(R.string.url_online));
	}
}
