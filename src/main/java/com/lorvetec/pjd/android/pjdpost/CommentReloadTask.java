/*
 * Handles a comment reload response by clearing the activity's comment loader with reset() and
 * only then parsing the response JSON into it.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import org.json.JSONException;

class CommentReloadTask extends JsonResponseHandler {
    final PjdPostActivity activity;

    CommentReloadTask(PjdPostActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonResponse response) throws JSONException {
        activity.commentLoader.reset();
        activity.commentLoader.parseResponse(response.getJson());
    }
}
