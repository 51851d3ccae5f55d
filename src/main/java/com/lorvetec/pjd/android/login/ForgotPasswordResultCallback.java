/*
 * Closes the password screen once the server reply succeeds. It returns the mobile number captured
 * at construction to the caller as the "pjd_MOBILE" extra with RESULT_OK, and does not read the
 * reply body.
 */
package com.lorvetec.pjd.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

class ForgotPasswordResultCallback
	extends JsonResponseHandler
{
	final ForgotPasswordActivity activity;
	final String mobile;

	ForgotPasswordResultCallback(ForgotPasswordActivity activity,
			Context context,
			String mobile)
	{
		super(context);

		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	protected void onResponse(JsonResponse response)
	{
		Intent data = new Intent();
		data.putExtra("pjd_MOBILE", mobile);
		// setResult has to run before finish so that the caller's onActivityResult receives this
		// data.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
