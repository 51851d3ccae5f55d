/*
 * Handles the buttons of the blacklist confirmation dialog: OK shows a loading dialog and calls
 * MemberManager.removeFriend with the popup's member and shared callback, while any other button
 * dismisses the popup.
 */
package com.lorvetec.pjd.android.member;

import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.LoadingDialog;

class AddBlacklistListener implements View.OnClickListener {
    private final MemberActionPopup owner;

    AddBlacklistListener(MemberActionPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            LoadingDialog.show(owner.anchorView.getContext());
            MemberManager.removeFriend(owner.memberInfo, owner.actionCallback);
        } else
            owner.dismiss();
    }
}
