/*
 * Opens the member detail screen for a tapped new-friends row. It passes the MemberInfo under
 * pjd_MEMBER and a pjd_AUTH_MSG_VISIBLE flag set to true, with the MEMBER_DETAIL request code.
 */
package com.lorvetec.pjd.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;

class NewFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final NewFriendsActivity activity;

    NewFriendsItemClickListener(NewFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the adapter index.
        MemberInfo member = (MemberInfo) activity.adapter.getItemAt(position);
        Bundle bundle = new Bundle();
        bundle.putBoolean("pjd_AUTH_MSG_VISIBLE", true);
        bundle.putParcelable("pjd_MEMBER", member);
        activity.openActivity(MemberActivity.class, bundle, RequestCodes.MEMBER_DETAIL);
    }
}
