/*
 * Decides after a login check whether the account still needs a mobile number bound. A JSON body
 * without a "userId" key opens the bind screen; otherwise the response goes to LoginManager and
 * navigation is reset.
 */
package com.lorvetec.pjd.android.login;

import android.content.Context;
import android.os.Bundle;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.session.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

class LoginBindCheckCallback
	extends JsonResponseHandler
{
	final LoginActivity activity;

	LoginBindCheckCallback(LoginActivity activity, Context context)
	{
		super(context);

		this.activity = activity;
	}

	@Override
	protected void onResponse(JsonResponse response) throws JSONException
	{
		JSONObject profile = response.getJson();
		boolean notBinded = !profile.has("userId");
		if (notBinded)
		{
			Bundle args = new Bundle();
			args.putString("pjd_TITLE", "绑定手机");
			// Captcha type 1 is the value VerifyCaptchaActivity treats specially, adding the
			// "pjd_PUBLIC_ACCOUNT_HAS_BIND" flag to its result.
			args.putInt("pjd_CAPTCHA_TYPE", 1);
			activity.openActivity(PublicMobileBindActivity.class,
					args,
					RequestCodes.BIND_MOBILE);
		}
		else
		{
			LoginManager.handleLoginResponse(response);
			AppManager.getInstance().resetNavigator();
		}
	}
}
