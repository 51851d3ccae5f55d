/*
 * Opens an input dialog for the member's remark name. The dialog is prefilled with the current
 * remark text, limited to 20 characters and anchored to that text view. The entered text goes to
 * RemarkNameInputListener.
 */
package com.lorvetec.pjd.android.member;

import android.view.View;

import com.lorvetec.pjd.widget.ListenerFactory;

class RemarkNameClickListener implements View.OnClickListener {

    final MemberActivity activity;

    RemarkNameClickListener(MemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ListenerFactory.forCallback(
                new RemarkNameInputListener(this, this.activity)
        ).setMaxLength(20).setHint("请输入备注名")
                .setText(RemarkNameClickListener.this.activity.profileViews.signText.getText().toString()).show(RemarkNameClickListener.this.activity.profileViews.signText);
    }
}
