/*
 * On a successful response to a block request, saves the member through MemberRepository and
 * passes it to the callback. Errors go to the callback's handleFailure.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;

final class DeleteFriendTask extends JsonResponseHandler{

	private final FlaggedCallback callback;
	private final MemberInfo member;

	DeleteFriendTask(Context context, FlaggedCallback callback,
			MemberInfo member) {
		super(context);
		this.callback = callback;
		this.member = member;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		// The member object is saved as the caller passed it; nothing from the response is applied
		// to it.
		MemberRepository.saveMember(member);
		callback.onResult(member);

	}

	@Override
	protected boolean onError(Response error) {
		return callback.handleFailure(error);
	}

}
