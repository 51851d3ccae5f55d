/*
 * Dismisses its popup when a touch is released far enough above the root's first child, and
 * consumes every touch on the root.
 */
package com.lorvetec.pjd.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class OutsideTouchListener implements View.OnTouchListener {

	final BasePopupWindow popup;
	final View root;

	OutsideTouchListener(BasePopupWindow popup, View root) {
		this.popup = popup;
		this.root = root;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int windowHeight = root.getHeight();
			int height = windowHeight
					- ((ViewGroup) root).getChildAt(0).getHeight();
			// y counts from the root's top: with a 1920 px root and a 600 px child, releases above
			// 1300 px dismiss.
			if (event.getY() < height - 20) {
				// 外部关闭弹窗
				popup.dismiss();
			}
		}
		return true;
	}

}
