package com.lorvetec.pjd.android.message;

import android.content.Context;

import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.ContextCallback;

/**
 * Reply of user/canChatWith. The answer is cached per member: allowed runs the pending callback,
 * refused shows the server's reason in the list and hides the send pane.
 */
class ChatPermissionCallback extends JsonResponseHandler {
	final PrivateMsgActivity activity;
	final ContextCallback callback;

	ChatPermissionCallback(PrivateMsgActivity activity, Context context, ContextCallback callback) {
		super(context);
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		activity.getCache().put(activity.member.getId(), Boolean.TRUE);
		if (callback != null) {
			try {
				callback.onResult(null);
			} catch (Exception e) {
				NetworkErrors.showError(e, activity);
			}
		}
	}

	/**
	 * A refusal from the server is cached and shown as a reminder row; a failed request is left to
	 * the default error display.
	 */
	@Override
	protected boolean onError(Response resp) {
		if (resp instanceof ErrorResponse) {
			return false;
		}
		activity.getCache().put(activity.member.getId(), Boolean.FALSE);
		activity.addLocalText(resp.getMessage());
		activity.adapter.notifyDataSetChanged();
		return true;
	}
}
