/*
 * Handles the OK button of the blacklist removal dialog. It copies the ids of the member array
 * captured at construction into an int array in the same order. It then passes that array with a
 * BlacklistRemoveTask to MemberManager.markAsRead; the task's onResult reloads the blacklist.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.MemberManager;

class BlacklistConfirmClickListener implements View.OnClickListener {
    final BlacklistsActivity activity;
    final MemberInfo[] members;
    BlacklistConfirmClickListener(BlacklistsActivity activity, MemberInfo[] members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // An empty selection still leads to a call, with an empty id array.
            int[] friends = new int[members.length];
            for (int iLoop = 0; iLoop < members.length; ++iLoop) {
                friends[iLoop] = members[iLoop].getId();
            }
            MemberManager.markAsRead(new BlacklistRemoveTask(this, activity), friends);
        }
    }
}
