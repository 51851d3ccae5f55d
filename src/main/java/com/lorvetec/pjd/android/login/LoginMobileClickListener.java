/*
 * On a click that ClickGuard.tryClick accepts, sets MemberManager syncing to false and then starts
 * the mobile-number login, so doLogin already sees syncing off.
 */
package com.lorvetec.pjd.android.login;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.helper.ClickGuard;

class LoginMobileClickListener
	implements OnClickListener
{
	final LoginActivity activity;

	LoginMobileClickListener(LoginActivity activity)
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
		activity.doLogin();
	}
}
