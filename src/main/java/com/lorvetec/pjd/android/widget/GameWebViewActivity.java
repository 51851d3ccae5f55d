package com.lorvetec.pjd.android.widget;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorvetec.pjd.android.R;

/**
 * Web page for games: a failed load shows the game-server error page, and location requests are
 * put to the user.
 */
public class GameWebViewActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the clients the base class installed; the page load has only been queued.
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new GameWebViewClient(this));
		webView.setWebChromeClient(new GeolocationChromeClient(this));
	}
}
