/*
 * Receives the friend list download started by LoginManager.syncFriendsAndBlacklist. The parsed
 * profiles replace the stored ones, the friend sync time and the global contacts sync time are
 * stamped, and the optional callback is told of success or asked to handle failures.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.history.MemberRepository;

import org.json.JSONException;

final class FriendSyncTask extends JsonResponseHandler {
	final FlaggedCallback listener;

	FriendSyncTask(Context context, FlaggedCallback callback) {
		super(context);
		this.listener = callback;
	}

	@Override
	protected void onResponse(JsonResponse result) throws JSONException {
		MemberRepository.replaceProfiles(MemberApi.parseFriendList(result.getJson()));
		MemberManager.getUserSettings().setFriendSyncTime(System.currentTimeMillis());
		if (listener != null)
			listener.onResult("friend done");
		// The non-manual path of syncFriendsAndBlacklist measures its 48 and 144 hour waits
		// against this stamp.
		AppPrefs.getContactsSyncTime().setValue(System.currentTimeMillis());
	}

	@Override
	protected boolean onError(Response result) {
		return listener == null ? false : listener.handleFailure(result);
	}
}
