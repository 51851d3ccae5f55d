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
		callback.invoke(origin, true, false);// 注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
}
