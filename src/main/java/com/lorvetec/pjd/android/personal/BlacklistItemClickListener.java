/*
 * Opens the member detail screen for a tapped blacklist row, putting its MemberInfo in a Bundle
 * under pjd_MEMBER and using the MEMBER_DETAIL request code.
 */
package com.lorvetec.pjd.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;

class BlacklistItemClickListener implements AdapterView.OnItemClickListener {
    final BlacklistsActivity activity;

    BlacklistItemClickListener(BlacklistsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list position is used as the adapter index, with no header offset applied.
        MemberInfo user = (MemberInfo) activity.adapter.getItemAt(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("pjd_MEMBER", user);
        activity.openActivity(MemberActivity.class, bundle, RequestCodes.MEMBER_DETAIL);
    }
}
