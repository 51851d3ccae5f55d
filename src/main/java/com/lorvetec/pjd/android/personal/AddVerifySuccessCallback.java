/*
 * Runs when MemberManager.setCurrentMemberWithStatus returns for a VerifyMessageCallback, and
 * refreshes the new-friends list and sets result code 102 on the hosting activity.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Context;

import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.session.FlaggedCallback;

class AddVerifySuccessCallback extends FlaggedCallback {
    final VerifyMessageCallback parent;

    AddVerifySuccessCallback(final VerifyMessageCallback parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onResult(Object result) {
        // Acts only if the parent's member is no longer a Stranger; otherwise the row and the
        // result code stay as they were.
        if (parent.info.getFriendStatus() != FriendStatus.Stranger) {
            parent.adapter.notifyDataSetChanged();
            ((Activity) parent.adapter.inflater.getContext()).setResult(102);
        }
    }

}
