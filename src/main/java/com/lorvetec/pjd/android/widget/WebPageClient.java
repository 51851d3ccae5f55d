/*
 * Page-loading hooks for WebViewActivity's WebView. A loading dialog is shown when each page
 * starts and dismissed when it finishes; at that point the page title fills the activity's title
 * only if none was set. A load error replaces the page with a built-in error page. tel: and
 * mailto: links are passed to the dialer and to an email intent instead of being loaded.
 */
package com.lorvetec.pjd.android.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.LoadingDialog;

import org.apache.http.util.TextUtils;

class WebPageClient extends WebViewClient {

	final WebViewActivity activity;

	WebPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LoadingDialog.dismissDialog();
		// A title already supplied to the activity takes priority over the page's own title.
		if (TextUtils.isEmpty(activity.title)) {
			activity.title = view.getTitle();
			activity.titleView.setText(view.getTitle());
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LoadingDialog.show(activity);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (EnvConfig.isDebug()) {
			AppLog.error("errorCode=" + errorCode + ", description="
					+ description + ", failingUrl=" + failingUrl);
		}
		// Zoom controls are switched off for the error page, which is rendered from the inline
		// HTML with no base URL.
		view.getSettings().setBuiltInZoomControls(false);
		view.loadDataWithBaseURL(
				null,
				"<!DOCTYPE HTML><html><head><meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\" /></head><body><h3 style=\"color:red;text-align:center;margin-top:100px\">您请求的资源暂时无法访问</h3></body></html>",
				"text/html", "utf-8", null);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		// The prefix match is case-sensitive. Any other URL returns false, so the WebView loads it
		// itself.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			this.activity.startActivity(intent);
			handled = true;
		} else if (url.startsWith("mailto:")) {
			MailTo mt = MailTo.parse(url);
			Intent emailIntent = WebViewActivity
					.createEmailIntent(activity, mt.getTo(), mt.getSubject(),
							mt.getBody(), mt.getCc());
			this.activity.startActivity(emailIntent);
			handled = true;
		}
		return handled;
	}

}
