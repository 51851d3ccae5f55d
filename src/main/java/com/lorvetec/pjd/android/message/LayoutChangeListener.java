package com.lorvetec.pjd.android.message;

import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * When the list changes height (the keyboard or a pane opens or closes) while it follows the
 * bottom, the scroll to the newest message is posted again.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PrivateMsgActivity activity;
	private int lastHeight = 0;

	LayoutChangeListener(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int height = ((ListView) activity.listView.getRefreshableView()).getHeight();
		if (height != lastHeight) {
			lastHeight = height;
			if (activity.pendingScroll) {
				activity.handler.removeCallbacks(activity.hideRunnable);
				activity.handler.post(activity.hideRunnable);
			}
		}
	}
}
