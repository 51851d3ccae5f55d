/*
 * Takes the verification text typed into the add-friend input dialog, shows a loading dialog and
 * passes the member, the text and the popup's shared callback to
 * MemberManager.setCurrentMemberWithStatus.
 */
package com.lorvetec.pjd.android.member;

import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.dialog.InputDialogListener;

class InputVerifyListener implements InputDialogListener {
    private final MemberActionPopup owner;

    InputVerifyListener(MemberActionPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(String input) {
        LoadingDialog.show(owner.anchorView.getContext());
        MemberManager.setCurrentMemberWithStatus(owner.memberInfo, input, owner.actionCallback);
    }
}
