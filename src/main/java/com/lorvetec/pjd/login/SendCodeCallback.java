/*
 * Handles the captcha request reply in sendCode. On success it stores the returned mobile in
 * LoginHelper and requests a verify code with the returned sign. Failures and exceptions reach the
 * caller through LoginHelper.notifyResult.
 */
package com.lorvetec.pjd.login;

import android.content.Context;

import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.net.AbstractResponseListener;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.verify.VerifyCodeHelper;

final class SendCodeCallback extends AbstractResponseListener {
	final ResponseListener callback;
	final String mobile;
	final Context context;

	SendCodeCallback(ResponseListener callback, String mobile, Context context) {
		this.callback = callback;
		this.mobile = mobile;
		this.context = context;
	}

	@Override
	public void onResponse(Response response) {
		if (!response.isSuccess()) {
			LoginHelper.notifyResult(callback, response);
			return;
		}
		// The mobile argument is replaced at once by the reply's "mobile" field, so login later
		// uses whatever the server returned, or null if absent.
		LoginHelper.mobile = mobile;
		// Assumes a successful reply is a JsonResponse; any other type would throw here, outside
		// the try below.
		JsonResponse jr = (JsonResponse) response;
		LoginHelper.mobile = JsonUtils.optStringOrNull(jr.getJson(), "mobile");
		String sign = JsonUtils.optStringOrNull(jr.getJson(), "sign");
		try {
			ResponseListener onVerifyCodeRequested = new VerifyCallback(this);
			VerifyCodeHelper.requestVerifyCode(context, LoginHelper.mobile, 1, sign, onVerifyCodeRequested);
		} catch (Exception e) {
			LoginHelper.notifyResult(callback, new ErrorResponse(e));
		}
	}
}
