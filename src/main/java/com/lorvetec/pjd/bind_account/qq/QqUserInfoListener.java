/*
 * Forwards the QQ profile reply to QqBinder.onUserInfo, shows a toast on error and ignores
 * cancellation.
 */
package com.lorvetec.pjd.bind_account.qq;

import com.lorvetec.pjd.widget.ToastHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
	final QqBinder binder;

	QqUserInfoListener(QqBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onComplete(Object response) {
		// A reply that is not a JSONObject would throw ClassCastException here.
		binder.onUserInfo((JSONObject) response);
	}

	@Override
	public void onError(UiError error) {
		ToastHelper.showToast("读取QQ用户信息失败：" + error.errorMessage);
	}

	@Override
	public void onCancel() {
	}
}
