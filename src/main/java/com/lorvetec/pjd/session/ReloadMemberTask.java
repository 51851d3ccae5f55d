/*
 * Reloads the current member from the server response: refreshes the avatar, saves the member with
 * a fresh session score, and reports true.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONException;

final class ReloadMemberTask extends JsonResponseHandler{

	private final ContextCallback callback;

	ReloadMemberTask(Context context, ContextCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected void onResponse(JsonResponse response) throws IOException,
			JSONException {
		final MemberInfo user = MemberApi.getMemberInfo(response);
		AvatarImages.refreshAvatar(user);
		// Passing true stamps the session score, so syncIfStale skips further reloads for an hour.
		MemberManager.saveCurrentMember(user, true);
		// syncIfStale can pass a null callback, so the result is only reported when one exists.
		if (callback != null) {
			callback.onResult(true);
		}

	}
}
