/*
 * Supplies the main screen's four pages. `createFragment` builds `HomeFragment`, `MyPjdFragment`,
 * `MessageCenterFragment` or `PersonalFragment` for positions 0 to 3. `getPage` returns the
 * fragment for a position via the base class's `findFragment`.
 */
package com.lorvetec.pjd.android.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvetec.pjd.android.mypjd.MyPjdFragment;
import com.lorvetec.pjd.android.message.MessageCenterFragment;
import com.lorvetec.pjd.android.personal.PersonalFragment;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.BaseFragment;
import com.lorvetec.pjd.widget.BaseFragmentPagerAdapter;

public class MainPagerAdapter extends BaseFragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm, int containerId) {
		super(fm, containerId);
	}

	@Override
	protected Fragment createFragment(int position) {
		// Any position outside 0 to 3 returns null; `getCount` of 4 keeps the pager within that
		// range.
		BaseFragment newFragment = null;
		if (position == 0) {
			AppLog.verbose("new IndexFragment()");
			newFragment = new HomeFragment();
		} else if (position == 1) {
			AppLog.verbose("new MyPjdFragment()");
			newFragment = new MyPjdFragment();
		} else if (position == 2) {
			AppLog.verbose("new MessageCenterFragment()");
			newFragment = new MessageCenterFragment();
		} else if (position == 3) {
			AppLog.verbose("new PersonalCenterFragment()");
			newFragment = new PersonalFragment();
		}
		return newFragment;
	}

	public BaseFragment getPage(int position) {
		return (BaseFragment) findFragment(position);
	}

	@Override
	public int getCount() {
		return 4;
	}
}
