/*
 * On an accepted click, turns MemberManager syncing off and opens VerifyCaptchaActivity with
 * captcha type 2 under request code RECOVER_PASSWORD.
 */
package com.lorvetec.pjd.android.login;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.helper.ClickGuard;

class LoginPasswordRecoverClickListener
	implements OnClickListener
{
	final LoginActivity activity;

	LoginPasswordRecoverClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (!ClickGuard.tryClick())
		{
			return;
		}

		MemberManager.setSyncing(false);
		Bundle args = new Bundle();
		args.putString("pjd_TITLE", "找回密码");
		// Type 2 makes VerifyCaptchaActivity choose its matching page name, and the screen passes
		// 2 to LoginHelper when sending and checking the code.
		args.putInt("pjd_CAPTCHA_TYPE", 2);
		activity.openActivity(VerifyCaptchaActivity.class,
				args,
				RequestCodes.RECOVER_PASSWORD);
	}
}
