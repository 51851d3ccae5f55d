/*
 * Opens the member detail screen for a tapped add-friends row, passing its MemberInfo in a Bundle
 * under pjd_MEMBER with the MEMBER_DETAIL request code.
 */
package com.lorvetec.pjd.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;

class AddFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final AddFriendsActivity activity;

    AddFriendsItemClickListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the pull-to-refresh list's header views, so they are subtracted to
        // get the adapter index. With one header, a tap at position 3 reads item 2. A tap on the
        // header gives a negative value and is ignored.
        int actual = position - ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
        if (actual >= 0) {
            MemberInfo member = (MemberInfo) activity.adapter.getItemAt(actual);
            Bundle bundle = new Bundle();
            bundle.putParcelable("pjd_MEMBER", member);
            activity.openActivity(MemberActivity.class, bundle, RequestCodes.MEMBER_DETAIL);
        }
    }
}
