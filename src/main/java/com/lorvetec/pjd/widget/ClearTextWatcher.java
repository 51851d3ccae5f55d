package com.lorvetec.pjd.widget;

import android.text.Editable;
import android.text.TextWatcher;

class ClearTextWatcher implements TextWatcher {

	final CleanableEditText editText;

	ClearTextWatcher(CleanableEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * While focused, the clear icon follows the text: shown with at least one character, hidden
	 * when empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (this.editText.focused) {
			this.editText.setClearDrawableVisible(s.length() >= 1);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
