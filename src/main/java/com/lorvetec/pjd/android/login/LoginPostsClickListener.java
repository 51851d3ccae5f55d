/*
 * On an accepted click, opens PjdPostsActivity with no arguments and request code 3. Unlike the
 * login and register listeners beside it, it turns MemberManager syncing on before leaving.
 */
package com.lorvetec.pjd.android.login;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorvetec.pjd.android.pjdpost.PjdPostsActivity;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.helper.ClickGuard;

class LoginPostsClickListener
	implements OnClickListener
{
	final LoginActivity activity;

	LoginPostsClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (!ClickGuard.tryClick())
		{
			return;
		}

		MemberManager.setSyncing(true);
		activity.openActivity(PjdPostsActivity.class,
				null,
				3);
	}
}
