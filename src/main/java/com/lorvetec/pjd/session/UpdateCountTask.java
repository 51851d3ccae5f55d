/*
 * Removes a stored profile through MemberRepository.deleteProfile once the server accepts the
 * request, then passes that same int to the callback.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;

final class UpdateCountTask extends JsonResponseHandler{

	private final FlaggedCallback callback;
	/**
	 * MemberManager.removeMember passes the member id here, so this holds an id rather than a
	 * tally.
	 */
	private final int count;

	UpdateCountTask(Context context, FlaggedCallback callback, int count) {
		super(context);
		this.callback = callback;
		this.count = count;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		MemberRepository.deleteProfile(count);
		callback.onResult(count);
	}

	@Override
	protected boolean onError(Response error) {
		// Failures mark the callback completed, and its return value is passed back to the
		// response handler.
		return this.callback.handleFailure(error);
	}

}
