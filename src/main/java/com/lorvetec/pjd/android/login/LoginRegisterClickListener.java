/*
 * On an accepted click, switches syncing off and opens VerifyCaptchaActivity with captcha type 0
 * and request code REGISTER. The title string becomes that screen's heading.
 */
package com.lorvetec.pjd.android.login;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.helper.ClickGuard;

class LoginRegisterClickListener
	implements OnClickListener
{
	final LoginActivity activity;

	LoginRegisterClickListener(LoginActivity activity)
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
		args.putString("pjd_TITLE", "注册"); //$NON-NLS-1$
		// Type 0 selects VerifyCaptchaActivity's matching page name and is forwarded to
		// LoginHelper together with the number and code.
		args.putInt("pjd_CAPTCHA_TYPE", 0);
		activity.openActivity(VerifyCaptchaActivity.class,
				args,
				RequestCodes.REGISTER);
	}
}
