/*
 * Response handler for the password change request. On a response it shows a fixed toast message
 * and closes the activity, ignoring the JSON body.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.widget.ToastHelper;

class ChangePwdTask extends JsonResponseHandler {
    final ChangePwdActivity activity;

    ChangePwdTask(ChangePwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(JsonResponse response) {
        ToastHelper.showToast("密码已修改");
        activity.finish();
    }
}
