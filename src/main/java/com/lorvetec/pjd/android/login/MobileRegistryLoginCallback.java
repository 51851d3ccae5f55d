/*
 * Handles a registration login response. It passes the response to LoginManager, opens
 * PersonalEditActivity with a title for completing details, and then asks the navigator to finish
 * every activity except that class.
 */
package com.lorvetec.pjd.android.login;

import android.content.Context;
import android.os.Bundle;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.personal.PersonalEditActivity;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.session.LoginManager;

import org.json.JSONException;

class MobileRegistryLoginCallback
	extends JsonResponseHandler
{
	final MobileRegistryActivity activity;

	MobileRegistryLoginCallback(MobileRegistryActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponse(JsonResponse response) throws JSONException
	{
		LoginManager.handleLoginResponse(response);

		Bundle args = new Bundle();
		args.putString("pjd_TITLE", "完善个人信息");
		activity.openActivity(PersonalEditActivity.class,
				args);
		// Called after openActivity, so the class spared here is the screen just requested.
		AppManager.getInstance().getNavigator().finishAllExcept(PersonalEditActivity.class);
	}
}
