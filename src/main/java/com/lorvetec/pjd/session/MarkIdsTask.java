/*
 * Once the server accepts removal from the blacklist, drops the matching records from
 * MemberRepository and passes the same id array to the callback.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;

final class MarkIdsTask extends JsonResponseHandler{

	private final FlaggedCallback callback;
	private final int[] ids;

	MarkIdsTask(Context context, FlaggedCallback callback, int[] ids) {
		super(context);
		this.callback = callback;
		this.ids = ids;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		// The ids are exactly those sent in the request by MemberManager.markAsRead. The array is
		// shared, not copied.
		MemberRepository.removeRecords(ids);
		callback.onResult(ids);
	}

	@Override
	protected boolean onError(Response error) {
		return this.callback.handleFailure(error);
	}

}
