/*
 * When the album request returns, parses the member from the JSON body, puts it in an Intent under
 * pjd_MEMBER and starts PersonalPrivateAlbumActivity for result with RequestCodes.PRIVATE_ALBUM,
 * so PersonalActivity gets a result when the album closes.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;
import android.content.Intent;

import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.api.MemberApi;

import org.json.JSONException;

class OpenAlbumCallback extends JsonResponseHandler {

    final PersonalActivity activity;

    OpenAlbumCallback(final PersonalActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(JsonResponse response) throws JSONException {
        // A JSONException from parsing leaves onResponse before any activity is started.
        MemberInfo member = MemberApi.parseMemberInfo(response.getJson());
        Intent i = new Intent(activity, PersonalPrivateAlbumActivity.class);
        i.putExtra("pjd_MEMBER", member);
        activity.startActivityForResult(i, RequestCodes.PRIVATE_ALBUM);
    }

}
