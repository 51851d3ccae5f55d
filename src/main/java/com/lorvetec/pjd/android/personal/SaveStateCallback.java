/*
 * Once its call returns any result, marks the current member's avatar as unverified, refreshes the
 * member's avatar and redisplays it in the profile header, then sets result code 102.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.ContextCallback;
import com.lorvetec.pjd.session.MemberManager;

class SaveStateCallback extends ContextCallback {
    final PersonalActivity activity;

    SaveStateCallback(final PersonalActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        MemberInfo member = MemberManager.getCurrentMember();
        member.setAvatarVerified(Boolean.valueOf(false));
        // refreshAvatar runs before display so the header is drawn from the refreshed avatar
        // state.
        AvatarImages.refreshAvatar(member);
        AvatarImages.display(activity.profileHolder.avatarView, member);
        activity.setResult(102);
    }

}
