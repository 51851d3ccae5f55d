/*
 * Applies a member-detail response to MemberActivity. It parses the member, fills its nickname
 * from the local repository, refreshes the avatar if it changed, and copies the result into the
 * activity's existing memberInfo. It then marks the member as loaded, re-renders the page and
 * syncs the stored friend record.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;

import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.history.MemberRepository;

import org.json.JSONException;

class MemberLoadCallback extends JsonResponseHandler {

    final MemberActivity activity;

    MemberLoadCallback(MemberActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(final JsonResponse response) throws JSONException {
        MemberInfo memberInfo = MemberApi.getMemberInfo((Response) response);

        MemberRepository.fillNickname((MemberBasicInfo) memberInfo);

        AvatarImages.refreshIfChanged(memberInfo);

        // Copies into the existing object instead of replacing it, because the activity's
        // listeners and callbacks read activity.memberInfo.
        activity.memberInfo.copyFrom(memberInfo);
        activity.memberInfo.setDetailLoaded(true);

        activity.refreshProfile();

        MemberInfo temp = memberInfo;

        activity.syncMemberInfo(temp);
    }
}
