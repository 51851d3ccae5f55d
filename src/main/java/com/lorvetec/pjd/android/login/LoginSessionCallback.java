/*
 * Resets the app navigator through AppManager when the session call reports a result. The result
 * object is not inspected, so any result triggers the reset.
 */
package com.lorvetec.pjd.android.login;

import android.content.Context;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.session.ContextCallback;

class LoginSessionCallback
	extends ContextCallback
{
	final LoginActivity activity;
	
	LoginSessionCallback(LoginActivity activity, Context context)
	{
		super(context);
		
		this.activity = activity;
	}

	@Override
    public void onResult(Object object)
    {
	    AppManager.getInstance().resetNavigator();
    }
}
