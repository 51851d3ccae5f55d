/*
 * Response handler for removing a platform's binding, used by
 * AccountBindingManager.unbindPlatform.
 */
package com.lorvetec.pjd.bind_account;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.session.ContextCallback;

import java.io.IOException;

class PlatformUnbindTask extends JsonResponseHandler {
	final AccountBindingManager manager;
	final Platform platform;
	final ContextCallback callback;

	PlatformUnbindTask(AccountBindingManager manager, Context context,
			ContextCallback callback, Platform platform) {
		super(context);
		this.manager = manager;
		this.callback = callback;
		this.platform = platform;
	}

	@Override
	protected void onResponse(JsonResponse jsonResponse) throws IOException {
		// Clearing the cache first means a reload triggered from the callback fetches a list
		// without the removed binding.
		manager.clearAccounts();
		callback.onResult(platform);
	}

}
