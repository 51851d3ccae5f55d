/*
 * Opens the member detail screen for a tapped contact row, passing its MemberInfo under pjd_MEMBER
 * with the MEMBER_DETAIL request code.
 */
package com.lorvetec.pjd.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;

class MobileContactsItemClickListener implements AdapterView.OnItemClickListener {
    final AddMobileContactsActivity activity;

    MobileContactsItemClickListener(AddMobileContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the adapter index, with no header offset applied.
        MemberInfo member = (MemberInfo) activity.adapter.getItemAt(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("pjd_MEMBER", member);
        activity.openActivity(MemberActivity.class, bundle, RequestCodes.MEMBER_DETAIL);
    }
}
