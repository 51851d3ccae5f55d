/*
 * Response handler for the bind-list request. It parses the JSON into a list, stores the list in
 * the manager's cache and passes it to the callback.
 */
package com.lorvetec.pjd.bind_account;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.session.ContextCallback;
import com.lorvetec.pjd.api.AccountApi;

import java.io.IOException;

import org.json.JSONException;

class AccountLoadTask extends JsonResponseHandler {

	final AccountBindingManager manager;
	final ContextCallback callback;

	AccountLoadTask(AccountBindingManager manager, Context context,
			ContextCallback callback) {
		super(context);
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	protected void onResponse(JsonResponse jsonResponse) throws IOException,
			JSONException {
		// Caching before the callback lets a loadAccounts call made from inside the callback
		// deliver this list at once.
		manager.accounts = AccountApi.parseBindList(jsonResponse);
		callback.onResult(manager.accounts);
	}
}
