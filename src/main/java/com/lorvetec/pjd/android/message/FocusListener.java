package com.lorvetec.pjd.android.message;

import android.view.View;

/**
 * When the text box gains focus the keyboard takes the place of the emoticon and image panes.
 */
class FocusListener implements View.OnFocusChangeListener {
	final PrivateMsgActivity activity;

	FocusListener(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.emoticonPane.setVisibility(View.GONE);
			activity.selectImagePane.setVisibility(View.GONE);
		}
	}
}
