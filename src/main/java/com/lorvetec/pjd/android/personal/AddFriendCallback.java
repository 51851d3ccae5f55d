/*
 * Turns a JSON reply into a member profile and opens it. onResponse parses a MemberInfo and fills
 * its nickname from MemberRepository. It then flags the member as coming from a search and starts
 * MemberActivity on the owning AddFriendActivity, with the member under the key pjd_MEMBER.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;
import android.os.Bundle;

import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.api.MemberApi;

import org.json.JSONException;

class AddFriendCallback extends JsonResponseHandler {
    final AddFriendActivity activity;

    AddFriendCallback(AddFriendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(JsonResponse json) throws JSONException {
        MemberInfo member = MemberApi.getMemberInfo(json);
        // The parsed member is passed as MemberBasicInfo so MemberRepository can fill its nickname
        // before it is shown.
        MemberRepository.fillNickname((MemberBasicInfo) member);
        member.setFromSearch(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("pjd_MEMBER", member);
        activity.openActivity(MemberActivity.class, bundle, 1);
    }
}
