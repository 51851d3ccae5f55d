/*
 * Posts the fragment's `autoScrollRunnable` to its `Handler` on each scheduler tick, so paging
 * runs on the `Handler`'s thread.
 */
package com.lorvetec.pjd.android.home;

class AutoScrollRunnable implements Runnable {
	final HomeFragment fragment;

	AutoScrollRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.post(fragment.autoScrollRunnable);
	}
}
