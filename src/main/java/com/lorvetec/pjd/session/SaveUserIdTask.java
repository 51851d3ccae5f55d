/*
 * After an avatar upload succeeds, drops the cached avatar for the local user id and calls back
 * with null.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import java.io.IOException;

final class SaveUserIdTask extends JsonResponseHandler{

	private final ContextCallback callback;

	SaveUserIdTask(Context context, ContextCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected void onResponse(JsonResponse response) throws IOException {
		// The id comes from the stored auto-login uid, not from the response.
		AvatarImages.removeAvatarCache(MemberManager.getLocalUserId());
		callback.onResult(null);
	}

}
