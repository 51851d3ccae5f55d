/*
 * Handles the reply to `PostApi.canShareHotel`. When `canSharedHotel` is "1", the fragment opens
 * `PjdPostPublishActivity` for a result under `RequestCodes.PUBLISH_POST`. Any other value, null
 * included thanks to the constant-first `equals`, shows `warningMsg` in a toast.
 */
package com.lorvetec.pjd.android.home;

import android.content.Context;

import com.lorvetec.pjd.android.pjdpost.PjdPostPublishActivity;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.widget.ToastHelper;

class PublishCallback extends JsonResponseHandler {
	final PublishClickListener listener;

	PublishCallback(PublishClickListener listener, Context context) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		String warning = response.getString("canSharedHotel");
		if ("1".equals(warning)) {
			listener.fragment.openActivityForResult(
					PjdPostPublishActivity.class, null,
					RequestCodes.PUBLISH_POST);
		} else {
			ToastHelper.showToast(response.getString("warningMsg"));
		}
	}
}
