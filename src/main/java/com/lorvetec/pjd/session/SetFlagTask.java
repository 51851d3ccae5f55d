/*
 * Applies the receive-messages flag locally once the server accepts it: first in
 * MemberInfoRepository, then on the in-memory member. The flag is then passed to the callback.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.history.MemberInfoRepository;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;

final class SetFlagTask extends JsonResponseHandler {

	private final boolean flag;
	private final FlaggedCallback callback;

	SetFlagTask(Context context, boolean flag, FlaggedCallback callback) {
		super(context);
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		MemberInfoRepository.updateFlag(flag);
		// Assumes a current member is loaded; a null member throws here, after the repository is
		// already updated.
		MemberManager.getCurrentMember().setOnlyReceiveSameSexMsg(flag);
		callback.onResult(flag);
	}

	@Override
	protected boolean onError(Response error) {
		// Failures mark the callback completed, and its return value is passed back to the
		// response handler.
		return this.callback.handleFailure(error);
	}

}
