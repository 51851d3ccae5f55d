/*
 * Turns a successful login response into a MemberInfo and overlays the city chosen earlier. It
 * then opens PublicCompleteActivity with request code 2 so the member can finish the profile, and
 * afterwards stores the mobile number through LoginInfoStore.
 */
package com.lorvetec.pjd.android.login;

import android.content.Context;
import android.os.Bundle;

import com.lorvetec.pjd.android.common.LoginInfoStore;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.NameEntry;
import com.lorvetec.pjd.model.ProfileDetail;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.session.LoginManager;

import org.json.JSONException;

class LoginResultCallback
	extends JsonResponseHandler
{
	final LoginActivity activity;
	final ProfileDetail loginResult;

	LoginResultCallback(LoginActivity activity,
			Context context,
			ProfileDetail loginResult)
	{
		super(context);

		this.activity = activity;
		this.loginResult = loginResult;
	}

	@Override
	protected void onResponse(JsonResponse response) throws JSONException
	{
		// handleLoginResponse yields the member that is adjusted and handed on below.
		MemberInfo memberInfo = LoginManager.handleLoginResponse(response);

		// City id and name are overwritten only when the city id is non-null.
		if (loginResult.getCityId() != null)
		{
			memberInfo.setCityId(loginResult.getCityId());
			memberInfo.setCityName(loginResult.getCityName());
		}

		Bundle args = new Bundle();
		// PublicCompleteActivity.onCreate reads this "pjd_MEMBER" extra, so the key must match
		// there.
		args.putParcelable("pjd_MEMBER", memberInfo);
		activity.openActivity(PublicCompleteActivity.class,
				args,
				2);
		LoginInfoStore.saveLoginInfo(new NameEntry(loginResult.getMobile()));
	}
}
