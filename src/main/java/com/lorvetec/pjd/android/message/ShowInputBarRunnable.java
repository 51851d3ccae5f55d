package com.lorvetec.pjd.android.message;

import android.view.View;

/**
 * Shows the image source pane once the soft keyboard has had time to close.
 */
class ShowInputBarRunnable implements Runnable {
	final PrivateMsgActivity activity;

	ShowInputBarRunnable(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.selectImagePane.setVisibility(View.VISIBLE);
	}
}
