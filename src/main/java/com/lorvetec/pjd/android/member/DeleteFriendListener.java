/*
 * Handles the buttons of the delete-friend confirmation dialog: OK shows a loading dialog and asks
 * MemberManager to remove the member by id, reporting to the popup's shared callback, while any
 * other button dismisses the popup.
 */
package com.lorvetec.pjd.android.member;

import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.LoadingDialog;

class DeleteFriendListener implements View.OnClickListener {
    private final MemberActionPopup owner;

    DeleteFriendListener(MemberActionPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            LoadingDialog.show(owner.anchorView.getContext());
            MemberManager.removeMember(owner.memberInfo.getId(), owner.actionCallback);
        } else
            owner.dismiss();
    }
}
