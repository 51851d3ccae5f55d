/*
 * Completes a manual login started by LoginManager.login. On success it stores the entered login
 * info, lets LoginManager apply the response, then hands the response to the caller's callback.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.android.common.LoginInfoStore;
import com.lorvetec.pjd.model.NameEntry;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONException;

final class LoginTask extends JsonResponseHandler {

	final NameEntry loginInfo;
	final ContextCallback loginCallback;

	LoginTask(Context context, NameEntry loginInfo, ContextCallback callback) {
		super(context);
		this.loginInfo = loginInfo;
		this.loginCallback = callback;
	}

	@Override
	protected void onResponse(JsonResponse result) throws IOException, JSONException {
		LoginInfoStore.saveLoginInfo(loginInfo);
		LoginManager.handleLoginResponse(result);
		// This runs only after handleLoginResponse returns, so an exception thrown there skips the
		// callback.
		loginCallback.onResult(result);
	}
}
