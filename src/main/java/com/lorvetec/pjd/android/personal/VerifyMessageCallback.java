/*
 * Receives the verification text typed in the dialog opened from NewFriendsAdapter, shows a
 * loading dialog and sends the text with the member through
 * MemberManager.setCurrentMemberWithStatus; AddVerifySuccessCallback then updates the list.
 */
package com.lorvetec.pjd.android.personal;

import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.dialog.InputDialogListener;

class VerifyMessageCallback implements InputDialogListener {
    final NewFriendsAdapter adapter;
    final MemberInfo info;

    VerifyMessageCallback(final NewFriendsAdapter adapter, MemberInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onInput(String message) {
        // The adapter's inflater context, the Activity the adapter was built with, hosts the
        // dialog.
        LoadingDialog.show(adapter.inflater.getContext());
        MemberManager.setCurrentMemberWithStatus(info, message,
                new AddVerifySuccessCallback(this, adapter.inflater.getContext()));
    }
}
