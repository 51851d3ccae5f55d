/*
 * Opens the member detail screen when a friend row is tapped, passing its MemberInfo under
 * pjd_MEMBER with the MEMBER_DETAIL request code.
 */
package com.lorvetec.pjd.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;

class FriendsItemClickListener implements AdapterView.OnItemClickListener {
    final FriendsActivity activity;

    FriendsItemClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberInfo member = (MemberInfo) activity.adapter.getItemAt(position);
        // FriendsAdapter builds letter header rows without a nickname, so taps on headers do
        // nothing.
        if (member.getNickname() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("pjd_MEMBER", member);
            activity.openActivity(MemberActivity.class, bundle, RequestCodes.MEMBER_DETAIL);
        }
    }
}
