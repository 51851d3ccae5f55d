/*
 * Applies a saved remark name to MemberActivity. It stores the name in memberInfo, shows it in the
 * remark text view, rebuilds the title from getDisplayName, and sets result code 102 for the
 * caller.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.session.ContextCallback;

class RemarkNameSaveCallback extends ContextCallback {

    final RemarkNameInputListener parent;
    final String newRemark;

    RemarkNameSaveCallback(RemarkNameInputListener parent, Context context, String newRemark) {
        super(context);
        this.parent = parent;
        this.newRemark = newRemark;
    }

    @Override
    public void onResult(Object result) {
        parent.parent.activity.memberInfo.setRemarkName(newRemark);
        parent.parent.activity.profileViews.signText.setText(newRemark);
        ((TextView) parent.activity.findViewById(R.id.title)).setText(parent.parent.activity.memberInfo.getDisplayName());
        parent.activity.setResult(102);
    }
}
