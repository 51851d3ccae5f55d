package com.lorvetec.pjd.android.message;

import android.widget.AbsListView;

/**
 * Keeps pendingScroll true while the last row is in view, so new messages follow the bottom only
 * when the user has not scrolled up.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final PrivateMsgActivity activity;

	ScrollListener(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.pendingScroll = firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
