/*
 * Chrome client for WebViewActivity whose only custom behaviour is the geolocation prompt. Each
 * prompt goes first to a new GeolocationChromeClient for the activity, then to the default
 * WebChromeClient handling.
 */
package com.lorvetec.pjd.android.widget;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

class WebChromeHandler extends WebChromeClient {
	final WebViewActivity activity;

	WebChromeHandler(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// 先询问用户是否同意定位权限，且不让内核记住
		new GeolocationChromeClient(activity).onGeolocationPermissionsShowPrompt(origin, callback);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
}
