/*
 * Forwards each pull-to-refresh gesture on the add-friends list straight to the activity's refresh
 * method; it holds no state besides the activity reference.
 */
package com.lorvetec.pjd.android.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AddFriendsRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final AddFriendsActivity activity;

    AddFriendsRefreshListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        activity.refresh();
    }
}
