/*
 * Parses the Weibo profile reply as JSON and passes it to WeiboBinder.onUserInfo; any error shows
 * a toast.
 */
package com.lorvetec.pjd.bind_account.weibo;

import com.lorvetec.pjd.widget.ToastHelper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUserInfoListener implements RequestListener {
	final WeiboBinder binder;

	WeiboUserInfoListener(WeiboBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onComplete(String response) {
		try {
			binder.onUserInfo(new JSONObject(response));
		} catch (JSONException e) {
			// A malformed reply takes the same toast path as a request error and carries the
			// parser's message.
			onWeiboException(new WeiboException(e.getMessage()));
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastHelper.showToast("读取微博用户信息失败：" + e.getMessage());
	}
}
