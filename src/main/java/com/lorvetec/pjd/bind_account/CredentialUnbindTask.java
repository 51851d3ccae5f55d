/*
 * Response handler for binding a credential, used by AccountBindingManager.bindCredential.
 */
package com.lorvetec.pjd.bind_account;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.session.ContextCallback;

import java.io.IOException;

class CredentialUnbindTask extends JsonResponseHandler {
	final AccountBindingManager manager;
	final Credential credential;
	final ContextCallback callback;

	CredentialUnbindTask(AccountBindingManager manager, Context context,
			ContextCallback callback, Credential credential) {
		super(context);
		this.manager = manager;
		this.callback = callback;
		this.credential = credential;
	}

	@Override
	protected void onResponse(JsonResponse jsonResponse) throws IOException {
		// The cache is cleared before the callback, so anything the callback loads is fetched
		// again and reflects the new binding.
		manager.clearAccounts();
		callback.onResult(credential);
	}
}
