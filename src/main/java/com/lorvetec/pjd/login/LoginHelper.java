/*
 * Drives SMS login as a chain of listeners. sendCode requests a captcha, and on success
 * SendCodeCallback stores the mobile from the reply and requests a verify code. login then submits
 * the code, and on success ResendCallback starts requestSmsCode, whose captcha check RetryCallback
 * may repeat once. Failures and final results reach the caller through notifyResult.
 */
package com.lorvetec.pjd.login;

import android.content.Context;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.verify.VerifyCodeHelper;

public final class LoginHelper {

	/**
	 * Shared state set by SendCodeCallback and read by login; login only works after sendCode has
	 * succeeded.
	 */
	static String mobile = null;

	public static void sendCode(Context context, String mobile, int userType, ResponseListener callback) {
		ResponseListener onCodeRequested = new SendCodeCallback(callback, mobile, context);
		AccountApi.requestCaptcha(mobile, userType, onCodeRequested);
	}

	public static void login(Context context, String mobile, String code, int userType, ResponseListener callback) {
		try {
			ResponseListener onCodeSubmitted = new ResendCallback(mobile, userType, callback);
			// The number sent here is the stored one from the captcha reply, not the mobile
			// argument. The argument is used only for the later captcha check.
			VerifyCodeHelper.submitVerifyCode(context, LoginHelper.mobile, code, 1, onCodeSubmitted);
		} catch (Exception e) {
			notifyResult(callback, new ErrorResponse(e));
		}
	}

	public static void requestSmsCode(String mobile, int userType, ResponseListener callback) {
		ResponseListener onCheckCaptchaCompleted = new RetryCallback(System.currentTimeMillis(), mobile, userType, callback);
		AccountApi.checkCaptcha(mobile, null, userType, onCheckCaptchaCompleted);
	}

	/**
	 * Delivers the result as a posted task through AppManager rather than calling the listener
	 * directly.
	 */
	static void notifyResult(ResponseListener callback, Response result) {
		final ResultTask task = new ResultTask(callback, result);
		AppManager.getInstance().post2(task);
	}

}
