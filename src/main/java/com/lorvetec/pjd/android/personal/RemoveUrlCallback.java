/*
 * When the privacy request returns, stores url as the member's album privacy value and asks the
 * album activity to redraw the privacy text; the JSON body is not read.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

class RemoveUrlCallback extends JsonResponseHandler {
    final PersonalPrivateAlbumActivity activity;
    final String url;

    RemoveUrlCallback(final PersonalPrivateAlbumActivity activity, Context context, String url) {
        super(context);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onResponse(JsonResponse response) {
        // The value comes from the constructor, not from the response.
        activity.member.setAlbumPrivacy(url);
        activity.updatePrivacyText();
    }

}
