/*
 * Forwards the QQ login outcome to QqBinder: success goes to onLogin, an error shows a toast, and
 * cancelling does nothing.
 */
package com.lorvetec.pjd.bind_account.qq;

import com.lorvetec.pjd.widget.ToastHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	final QqBinder binder;

	QqLoginListener(QqBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onComplete(Object response) {
		// The cast assumes the login reply is a JSONObject; any other type throws
		// ClassCastException.
		binder.onLogin((JSONObject) response);
	}

	@Override
	public void onError(UiError error) {
		ToastHelper.showToast("QQ授权失败：" + error.errorMessage);
	}

	@Override
	public void onCancel() {
	}
}
