/*
 * Advances the ad pager one page, wrapping to the first, but only once 10 seconds have passed
 * since the last touch.
 */
package com.lorvetec.pjd.android.home;

class AutoScrollTask implements Runnable {
	final HomeFragment fragment;

	AutoScrollTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (Math.abs(System.currentTimeMillis() - fragment.lastTouchTime) >= 10000) {
			int next = fragment.adPager.getCurrentItem() + 1;
			int total = fragment.adPager.getAdapter().getCount();
			// nothing to scroll when there are no ads
			if (total <= 0) {
				return;
			}
			// Wraps past the end. With 3 ads on page 2, next is 3 % 3 = 0.
			next = next % total;
			fragment.adPager.setCurrentItem(next);
		}
	}
}
