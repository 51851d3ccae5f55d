/*
 * Stamps `HomeFragment.lastTouchTime` on every touch of the ad pager, which `AutoScrollTask` uses
 * to pause scrolling. Returning false lets the pager still handle the touch.
 */
package com.lorvetec.pjd.android.home;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
	final HomeFragment fragment;

	AdTouchListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		fragment.lastTouchTime = System.currentTimeMillis();
		return false;
	}
}
