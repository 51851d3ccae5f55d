package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONException;

/**
 * After a photo upload, reads the photo URL from the response and stores it in the current
 * member's photo slot. The URL is then passed to the callback.
 */
final class UploadPhotoTask extends JsonResponseHandler {

	private final int position;
	private final ContextCallback callback;

	UploadPhotoTask(Context context, int position,
			ContextCallback callback) {
		super(context);
		this.position = position;
		this.callback = callback;
	}

	@Override
	protected void onResponse(JsonResponse response) throws IOException,
			JSONException {
		final String imgurl = MemberApi.getUserPhoto(response);
		final MemberInfo curUser = MemberManager.getCurrentMember();
		// Only positions above 0 are written. uploadAvatarDefault's -1 and position 0 leave the
		// array unchanged, and an index past its end throws.
		if (position > 0) {
			curUser.getPhotos()[position] = imgurl;
		}
		// The callback receives the URL for every position, including those not stored.
		callback.onResult(imgurl);
	}

}
