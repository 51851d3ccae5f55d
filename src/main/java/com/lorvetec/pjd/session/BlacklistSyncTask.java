/*
 * Receives the blacklist download started by LoginManager.syncFriendsAndBlacklist. The parsed list
 * replaces the stored member records, the blacklist sync time is stamped, and the optional
 * callback is told of success or asked to handle failures.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.history.MemberRepository;

import org.json.JSONException;

final class BlacklistSyncTask extends JsonResponseHandler {
	final FlaggedCallback listener;

	BlacklistSyncTask(Context context, FlaggedCallback callback) {
		super(context);
		this.listener = callback;
	}

	@Override
	protected void onResponse(JsonResponse result) throws JSONException {
		MemberRepository.replaceMemberRecords(MemberApi.parseFriendList(result.getJson()));
		MemberManager.getUserSettings().setBlacklistSyncTime(System.currentTimeMillis());
		if (listener != null)
			listener.onResult("blacklist done");
	}

	@Override
	protected boolean onError(Response result) {
		// With no callback the error is reported as unhandled (false); otherwise the callback
		// decides.
		return listener == null ? false : listener.handleFailure(result);
	}
}
