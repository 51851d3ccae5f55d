/*
 * Receives the remark name typed in the dialog, shows the loading dialog, and sends the name with
 * the member's id through MemberListUtils.updateMemberField. RemarkNameSaveCallback applies the
 * name to the page when the update answers.
 */
package com.lorvetec.pjd.android.member;

import com.lorvetec.pjd.session.MemberListUtils;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.dialog.InputDialogListener;

class RemarkNameInputListener implements InputDialogListener {

    final RemarkNameClickListener parent;
    final MemberActivity activity;

    RemarkNameInputListener(RemarkNameClickListener parent, MemberActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onInput(String content) {
        final String newRemark = content;
        LoadingDialog.show(this.activity);
        // The text is passed on unchanged, so an empty entry is sent as it is.
        MemberListUtils.updateMemberField(parent.activity.memberInfo.getId(), content, new RemarkNameSaveCallback(this, this.activity, newRemark));
    }
}
