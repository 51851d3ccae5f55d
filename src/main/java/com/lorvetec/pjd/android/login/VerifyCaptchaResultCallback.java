/*
 * Completes a successful captcha check. It stores the number and code captured at click time as
 * VerifyCaptchaActivity's result and then finishes the screen; setResult runs first so the caller
 * receives the data.
 */
package com.lorvetec.pjd.android.login;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseHandler;

class VerifyCaptchaResultCallback
	extends ResponseHandler
{
	final VerifyCaptchaActivity activity;
	final String mobile;
	final String captcha;

	VerifyCaptchaResultCallback(VerifyCaptchaActivity activity,
			Context context,
			String mobile,
			String captcha)
	{
		super(context);

		this.activity = activity;
		this.mobile = mobile;
		this.captcha = captcha;
	}

	@Override
	public void handleResponse(Response response)
	{
		activity.setCaptchaResult(mobile,
				captcha,
				response);
		activity.finish();
	}
}
