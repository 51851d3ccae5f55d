/*
 * Handles the response to a submitted suggestion: it shows a thank-you toast and then finishes the
 * SuggestionActivity that created it.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Context;

import com.lorvetec.pjd.android.common.DialogUtils;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

class SuggestionSubmitCallback extends JsonResponseHandler {
    final SuggestionActivity activity;

    SuggestionSubmitCallback(SuggestionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(JsonResponse e) {
        DialogUtils.showToast(getContext(), "提交成功，感谢您的支持");
        activity.finish();
    }
}
