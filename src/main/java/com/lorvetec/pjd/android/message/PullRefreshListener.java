package com.lorvetec.pjd.android.message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the list down loads the next page of older messages from the local store.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final PrivateMsgActivity activity;

	PullRefreshListener(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.loadMessages();
	}
}
