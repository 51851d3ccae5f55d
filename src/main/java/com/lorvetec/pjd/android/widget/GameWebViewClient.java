/*
 * Drives the loading dialog and title of a game page from WebView callbacks: the dialog is shown
 * when a page starts and dismissed when it finishes, a load error swaps in a local error page, and
 * tel: and mailto: links go to other apps instead of loading.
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

class GameWebViewClient extends WebViewClient {

	final GameWebViewActivity activity;

	GameWebViewClient(GameWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LoadingDialog.dismissDialog();
		// The page's own title is used only while the activity has none, so a title set earlier is
		// never replaced.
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
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (EnvConfig.isDebug()) {
			AppLog.error("errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
		}

		// Zoom controls are turned off because the error page fixes its scale with
		// user-scalable=no.
		view.getSettings().setBuiltInZoomControls(false);
		String html = "<!DOCTYPE HTML><html><head><meta charset=\"utf-8\" />" +
				"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\" /></head>" +
				"<body><h3 style=\"color:red;text-align:center;margin-top:100px\">很抱歉，游戏服务器暂时无法访问</h3></body></html>";
		view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// True means the link was handled here: tel: opens the dialer and mailto: is split into
		// recipient, subject, body and cc for an email intent. Any other URL returns false, so the
		// WebView loads it itself.
		boolean isEmail = true;
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
		}
		else if (url.startsWith("mailto:")) {
			MailTo mailTo = MailTo.parse(url);
			Intent intent = GameWebViewActivity.createEmailIntent(activity, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
			activity.startActivity(intent);
		}
		else {
			isEmail = false;
		}
		return isEmail;
	}
}
