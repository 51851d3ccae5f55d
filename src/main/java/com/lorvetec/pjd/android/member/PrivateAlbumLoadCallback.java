/*
 * Turns the private-photo response into a MemberInfo and opens MemberPrivateAlbumActivity with it.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;
import android.content.Intent;

import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.api.MemberApi;

import org.json.JSONException;

class PrivateAlbumLoadCallback extends JsonResponseHandler {

    final MemberActivity activity;

    PrivateAlbumLoadCallback(MemberActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(final JsonResponse response) throws JSONException {
        MemberInfo memberInfo = MemberApi.parseMemberInfo(response.getJson());
        // The parsed object is new, so nickname and remark name are copied from the page's member.
        // The album activity builds its title from this object's getDisplayName.
        memberInfo.setNickname(activity.memberInfo.getNickname());
        memberInfo.setRemarkName(activity.memberInfo.getRemarkName());

        Intent intent = new Intent(activity, MemberPrivateAlbumActivity.class);
        intent.putExtra("pjd_MEMBER", memberInfo);
        activity.startActivity(intent);
    }
}
