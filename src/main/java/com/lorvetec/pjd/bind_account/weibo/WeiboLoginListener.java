/*
 * Turns the Weibo auth reply into an Oauth2AccessToken and hands it to WeiboBinder.onLogin only
 * when the session is valid. An invalid token or an exception shows a toast, and cancelling is
 * ignored.
 */
package com.lorvetec.pjd.bind_account.weibo;

import android.os.Bundle;

import com.lorvetec.pjd.widget.ToastHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginListener implements WeiboAuthListener {
	final WeiboBinder binder;

	WeiboLoginListener(WeiboBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		// A rejected token never reaches onLogin, so no Credential is published and accessToken
		// stays as it was.
		if (token.isSessionValid()) {
			binder.onLogin(token);
		} else {
			ToastHelper.showToast("微博授权失败");
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastHelper.showToast("微博授权失败：" + e.getMessage());
	}
}
