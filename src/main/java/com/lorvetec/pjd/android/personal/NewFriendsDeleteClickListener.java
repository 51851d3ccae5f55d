/*
 * Click handler for the delete popup on the new-friends list. The delete button removes the
 * long-pressed member through the activity, and the clear button calls clearAll; other ids are
 * ignored.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.MemberInfo;

class NewFriendsDeleteClickListener implements View.OnClickListener {
    final NewFriendsLongClickListener parent;
    final MemberInfo member;

    NewFriendsDeleteClickListener(NewFriendsLongClickListener parent, MemberInfo member) {
        this.parent = parent;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDelete) {
            parent.activity.removeFriend(member);
        } else if (v.getId() == R.id.btnClear) {
            parent.activity.clearAll();
        }
    }
}
