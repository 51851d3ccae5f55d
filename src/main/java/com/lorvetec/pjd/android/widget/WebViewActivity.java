/*
 * Shows either a remote URL or a given HTML string in a WebView, under a title taken from the
 * launching intent. onCreate reads the pjd_ extras, chooses raw-HTML mode when no URL is given,
 * configures the WebView for that mode and then loads the content. The back button can be set to
 * need two presses before leaving.
 */
package com.lorvetec.pjd.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.widget.ToastHelper;

import org.apache.http.util.TextUtils;

public class WebViewActivity extends BaseActivity {
	private WebView webView;
	TextView titleView;
	String title;
	// 要求连续按两次返回才退出
	private boolean clickTwiceBackRequired = false;
	/**
	 * Time of the last back press that showed the warning toast; starting at 0 makes the first
	 * press always warn.
	 */
	private long lastBackPressTime = 0L;

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView, boolean useRawHtml) {
		WebSettings webSettings = webView.getSettings();

		// Raw HTML gets no clients, JavaScript, zoom or storage; these are set up only for URL
		// pages.
		if (!useRawHtml) {
			webView.setWebViewClient(new WebPageClient(this));

			webView.setWebChromeClient(new WebChromeHandler(this));

			webSettings.setGeolocationEnabled(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			// 设置此属性，可任意比例缩放。
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);

			// 开启Storage
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
		}
		// 取消滚动条白边效果
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	static Intent createEmailIntent(Context context, String mailTo, String subject, String body, String cc) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {mailTo});
		i.putExtra(Intent.EXTRA_TEXT, body);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The recipient is always wrapped in a one-element array, while cc is wrapped only when
		// given.
		i.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] {cc});
		i.setType("message/rfc822");
		return i;
	}

	@Override
	public void onBackBtnClick(View clickLayout) {
		// The double press applies only when a title exists. Example: a press at 10000 ms stores
		// the time and shows a toast; a second press at 11500 ms is within 2000 ms and falls
		// through to onBackPressed, but one at 13000 ms would show the toast again.
		if (clickTwiceBackRequired && !TextUtils.isEmpty(title)) {
			if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 2000) {
				lastBackPressTime = System.currentTimeMillis();
				ToastHelper.showToast("再按一次退出" + title);
				return;
			}
		}
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		webView = (WebView) findViewById(R.id.webView);
		titleView = (TextView) findViewById(R.id.title);
		
		title = getIntent().getStringExtra("pjd_TITLE");
		titleView.setText(title);
		String url = getIntent().getStringExtra("pjd_URL");
		String html = getIntent().getStringExtra("pjd_WEB_TEXT");
		clickTwiceBackRequired = getIntent().getBooleanExtra("pjd_CLICK_TWICE_BACK_REQURIED", false);

		// An empty or missing URL selects raw-HTML mode, and the pjd_WEB_TEXT extra is loaded
		// instead.
		boolean useRawHtml = TextUtils.isEmpty(url);
		configureWebView(webView, useRawHtml);

		if (useRawHtml) {
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
		else {
			webView.loadUrl(url);
		}
		webView.requestFocusFromTouch();
	}
}
