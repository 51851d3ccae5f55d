/*
 * On pull-to-refresh of the post list, reloads page one and hides the empty-list prompt. It loads
 * from a cursor obtained with copy() from the current model's cursor, which is kept as the
 * fragment's pending cursor.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PostRefreshListener implements
        PullToRefreshBase.OnRefreshListener {
    final PostListFragment fragment;

    PostRefreshListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        fragment.pendingCursor = fragment.currentModel.getCursor().copy();
        fragment.pendingCursor.setPageNumber(1);
        fragment.emptyPrompt.setVisibility(View.GONE);
        fragment.loader.load(fragment.currentModel, fragment.pendingCursor);
    }
}
