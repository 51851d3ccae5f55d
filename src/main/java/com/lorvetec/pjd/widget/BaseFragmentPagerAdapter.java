/*
 * Supplies fragments to a ViewPager through the abstract createFragment, which getItem calls, and
 * finds fragments already added by rebuilding the tag that FragmentPagerAdapter gives them. For
 * findFragment to match, containerId must be the ViewPager's id.
 */
package com.lorvetec.pjd.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
	private final int containerId;

	public BaseFragmentPagerAdapter(FragmentManager fm,int containerId) {
		super(fm);
		fragmentManager = fm;
		this.containerId=containerId;
	}

	private static String makeSwitcherTag(int containerId, long holderId) {
		return "android:switcher:" + containerId + ":" + holderId;
	}

	protected abstract Fragment createFragment(int pos);

	/**
	 * Returns null until the pager has added the fragment for this position; getItemId defaults to
	 * the position.
	 */
	public Fragment findFragment(int position) {
		String tag = makeSwitcherTag(containerId, getItemId(position));
		return fragmentManager.findFragmentByTag(tag);
	}

	@Override
	public final Fragment getItem(int position) {
		return createFragment(position);
	}

}
