/*
 * Handles the server reply to a friend request. On accept it removes the member from the
 * repository and marks it Friend; otherwise it stores and marks WaitHeAccept. In both cases the
 * updated member goes to the FlaggedCallback.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;

final class AddFriendTask extends JsonResponseHandler{
	private final FlaggedCallback callback;
	/**
	 * Decided by MemberManager.applyRelation before the request is sent, and never recomputed from
	 * the response.
	 */
	private final boolean accept;
	private final MemberInfo curUser;

	AddFriendTask(Context context, FlaggedCallback callback, boolean accept,
			MemberInfo curUser) {
		super(context);
		this.callback = callback;
		this.accept = accept;
		this.curUser = curUser;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		if (this.accept) {

			// The accepted member is deleted from MemberRepository rather than saved with a new
			// status; only the in-memory object is marked Friend.
			MemberRepository.deleteMembers(new MemberInfo[] { curUser });
			curUser.setFriendStatus(FriendStatus.Friend);

		} else {
			MemberRepository.setRelation(
					FriendStatus.WaitHeAccept,
					new MemberInfo[] { curUser });
			curUser.setFriendStatus(FriendStatus.WaitHeAccept);

		}
		callback.onResult(curUser);

	}

	@Override
	protected boolean onError(Response error) {
		// Failures mark the callback completed, and its return value is passed back to the
		// response handler.
		return this.callback.handleFailure(error);
	}
	
}
