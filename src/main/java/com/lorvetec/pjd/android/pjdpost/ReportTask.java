/*
 * Handles the server's reply to a post report by showing a toast that thanks the user and confirms
 * the report was submitted, then closes the report screen.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.widget.ToastHelper;

class ReportTask extends JsonResponseHandler {
	final PjdPostReportActivity activity;
	ReportTask(PjdPostReportActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	protected void onResponse(JsonResponse response) {
		ToastHelper.showToast("举报的内容已提交，感谢您的支持");
		activity.finish();
	}

}
