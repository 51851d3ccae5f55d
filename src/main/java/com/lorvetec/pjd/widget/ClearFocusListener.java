/*
 * Copies focus changes of a CleanableEditText into its focused field and shows the clear drawable
 * only while the field is focused and holds at least one character.
 */
package com.lorvetec.pjd.widget;

import android.view.View;

class ClearFocusListener implements View.OnFocusChangeListener {

	final CleanableEditText editText;

	ClearFocusListener(CleanableEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.editText.focused = hasFocus;
		if (this.editText.focused) {
			this.editText.setClearDrawableVisible(this.editText.getText()
					.toString().length() >= 1);
		} else {
			this.editText.setClearDrawableVisible(false);
		}
	}
}
