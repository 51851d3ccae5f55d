package com.lorvetec.pjd.android.message;

import android.view.View;

/**
 * Shows the emoticon pane once the soft keyboard has had time to close.
 */
class ShowTitleBarRunnable implements Runnable {
	final PrivateMsgActivity activity;

	ShowTitleBarRunnable(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.emoticonPane.setVisibility(View.VISIBLE);
	}
}
