/*
 * Callback receiving the letter under the finger in `LetterListView`.
 */
package com.lorvetec.pjd.android.common.ui;

public interface OnLetterChangedListener {
	public void onLetterChanged(String letter);
}
