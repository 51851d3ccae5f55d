package com.lorvetec.pjd.android.message;

/**
 * Posted on the activity's handler when the list is resized, so the newest message stays in view.
 */
class ScrollToBottomRunnable implements Runnable {
	final PrivateMsgActivity activity;

	ScrollToBottomRunnable(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollToBottom();
	}
}
