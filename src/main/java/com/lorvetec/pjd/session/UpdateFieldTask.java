/*
 * After the server accepts a remark update, reads nickFirst from the response JSON and stores it
 * with the remark text. The raw response is then passed to the callback.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import java.io.IOException;

final class UpdateFieldTask extends JsonResponseHandler{

	private final int memberId;
	private final String text;
	private final ContextCallback callback;

	UpdateFieldTask(Context context, int memberId, String text,
			ContextCallback callback) {
		super(context);
		this.memberId = memberId;
		this.text = text;
		this.callback = callback;
	}

	@Override
	protected void onResponse(JsonResponse response) throws IOException {
		// The value comes from the server reply, while text is the caller's own input, stored
		// unchanged.
		String firstname = MemberApi.getNickFirst(response
				.getJson());
		// Both are written under the member id the request was sent for.
		MemberRepository
				.updateProfile(memberId, text, firstname);
		callback.onResult(response);
	}

}
