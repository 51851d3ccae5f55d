/*
 * Begins account binding with Platform.Weixin when ClickGuard.tryClick, given the view and 1000,
 * accepts the click. MemberManager syncing is switched off first.
 */
package com.lorvetec.pjd.android.login;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.helper.ClickGuard;

class LoginWeixinClickListener
	implements OnClickListener
{
	final LoginActivity activity;

	LoginWeixinClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (!ClickGuard.tryClick(view, 1000))
		{
			return;
		}

		MemberManager.setSyncing(false);
		activity.startBinding(com.lorvetec.pjd.bind_account.Platform.Weixin);
	}
}
