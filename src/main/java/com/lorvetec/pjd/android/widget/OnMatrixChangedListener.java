/*
 * Callback that the image view's touch, scale and fling handlers invoke after they may have
 * changed the image matrix.
 */
package com.lorvetec.pjd.android.widget;

public interface OnMatrixChangedListener {
	void onMatrixChanged();
}
