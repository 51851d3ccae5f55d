/*
 * When a response arrives, sets the activity result to 102 and finishes the activity, so the
 * caller receives that code.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

class ReturnOnFailTask extends JsonResponseHandler {
    final PjdPostActivity activity;

    ReturnOnFailTask(PjdPostActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(JsonResponse response) {
        activity.setResult(102);
        activity.finish();
    }
}
