/*
 * After the server deletes a photo, clears that slot in the current member's photo array and
 * passes the URL sent to the server on to the callback.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import java.io.IOException;

final class ClearPhotoTask extends JsonResponseHandler{

	private final int position;
	private final ContextCallback callback;
	private final String url;

	ClearPhotoTask(Context context, int position,
			ContextCallback callback, String url) {
		super(context);
		this.position = position;
		this.callback = callback;
		this.url = url;
	}

	@Override
	protected void onResponse(JsonResponse response) throws IOException {
		MemberInfo curUser = MemberManager.getCurrentMember();
		// Only positions above 0 are cleared. With 0 or -1 the array is left as is, and a position
		// past the array's end throws.
		if (position > 0) {
			curUser.getPhotos()[position] = null;
		}
		// The URL is the one MemberManager.removePhoto stripped of the user-photo prefix, not the
		// caller's original.
		callback.onResult(url);
	}
}
