/*
 * Shows the post screen's header once the first list item has scrolled out of view, and hides it
 * while that item is at the top. Scroll state changes are ignored.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;
import android.widget.AbsListView;

class PostScrollListener implements AbsListView.OnScrollListener {

    final PjdPostActivity activity;

    PostScrollListener(PjdPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            activity.updateHeaderVisibility(View.VISIBLE);
        } else {
            activity.updateHeaderVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
