/*
 * Handles the version-check response. On success it parses the JSON into
 * BootstrapHelper.cachedConfig, which later calls reuse for three hours, and passes the result to
 * the waiting callback. On error it hands off to the callback's handleFailure.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.Context;

import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.AppVersionApi;

final class LatestVersionCallback extends JsonResponseHandler {
	final com.lorvetec.pjd.session.FlaggedCallback callback;

	LatestVersionCallback(Context context,
			com.lorvetec.pjd.session.FlaggedCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		// The cache is assigned before the callback runs, so the BootstrapHelper getters already
		// see the new config inside onResult.
		BootstrapHelper.cachedConfig = AppVersionApi
				.parseAppVersion(response.getJson());
		if (EnvConfig.isDebug()) {
			AppLog.verbose("getLatestVersion, LatestAppVersionCode="
					+ BootstrapHelper.cachedConfig.getCount());
		}
		callback.onResult(BootstrapHelper.cachedConfig);
	}

	@Override
	protected boolean onError(Response response) {
		return callback.handleFailure(response);
	}
}
