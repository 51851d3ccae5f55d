/*
 * Handles a JSON response for the post screen by toggling the activity's praised flag and passing
 * the JSON body to its praise loader.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import org.json.JSONException;

class PjdPostCallback extends JsonResponseHandler {

    final PjdPostActivity activity;

    PjdPostCallback(PjdPostActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonResponse json) throws JSONException {
        // The flag is flipped before parsing, so it stays flipped even if parsing throws.
        activity.praised = !activity.praised;
        activity.praiseLoader.parseResponse(json.getJson());
    }
}
