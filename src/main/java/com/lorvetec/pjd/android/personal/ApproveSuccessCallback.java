/*
 * Finishes an approve request started from NewFriendsAdapter: when MemberManager returns, it
 * redraws the list and sets result code 102 on the adapter's activity.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Context;

import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.session.FlaggedCallback;

class ApproveSuccessCallback extends FlaggedCallback {
    final NewFriendsAdapter adapter;
    final MemberInfo info;

    ApproveSuccessCallback(final NewFriendsAdapter adapter, Context context, MemberInfo info) {
        super(context);
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onResult(Object result) {
        // Nothing changes on screen if the member's status is still WaitMeAccept.
        if (info.getFriendStatus() != FriendStatus.WaitMeAccept) {
            // The cast to Activity relies on the adapter's inflater having been built from an
            // Activity, as its constructor does.
            adapter.notifyDataSetChanged();
            ((Activity) adapter.inflater.getContext()).setResult(102);
        }
    }

}
