/*
 * Pull-to-refresh handler that reloads the current tab from its first page through the fragment's
 * debounced delayLoadData.
 */
package com.lorvetec.pjd.android.mypjd;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MyPjdFragment fragment;

    RefreshListener(MyPjdFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        fragment.delayLoadData(true);
    }
}
