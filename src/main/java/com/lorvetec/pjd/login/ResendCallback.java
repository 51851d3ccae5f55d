/*
 * Handles the reply to submitting a verify code during login. Success posts a RetryTask that
 * starts the captcha check with the stored mobile and user type. Failure goes straight to the
 * caller through LoginHelper.notifyResult.
 */
package com.lorvetec.pjd.login;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.net.AbstractResponseListener;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;

final class ResendCallback extends AbstractResponseListener {
	final String mobile;
	final int userType;
	final ResponseListener callback;

	ResendCallback(String mobile, int userType, ResponseListener callback) {
		this.mobile = mobile;
		this.userType = userType;
		this.callback = callback;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			final RetryTask task = new RetryTask(this);
			AppManager.getInstance().post2(task);
		} else {
			LoginHelper.notifyResult(callback, response);
		}
	}
}
