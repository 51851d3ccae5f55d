/*
 * Acts on the member page's popup options by button id. Delete, blacklist and add-friend set
 * result code 102 for the caller, but only delete also closes the page. Chat closes any open
 * PjdPostActivity, opens PrivateMsgActivity with the member, and closes this page.
 */
package com.lorvetec.pjd.android.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.message.PrivateMsgActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostActivity;

class MemberOptionsClickListener implements View.OnClickListener {

    final MemberActivity activity;

    MemberOptionsClickListener(MemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDeleteFriend) {
            activity.setResult(102);
            activity.finish();
        } else if (v.getId() == R.id.btnAddBlacklist) {
            activity.setResult(102);
        } else if (v.getId() == R.id.btnChat) {

            // Looks up the post activity through the app's navigator. Null means none is open, and
            // nothing is finished.
            Activity postActivity = AppManager.getInstance().getNavigator().findActivity(PjdPostActivity.class);
            if (postActivity != null) {
                postActivity.finish();
            }

            Bundle bundle = new Bundle();
            // Uses the same extra key that MemberActivity reads its member from.
            bundle.putParcelable("pjd_MEMBER", activity.memberInfo);
            activity.openActivity(PrivateMsgActivity.class, bundle);
            activity.finish();
        } else if (v.getId() == R.id.btnAddFriend) {
            activity.setResult(102);
        }
    }
}
