/*
 * Feeds the city list fragments to a view pager in list order and titles each tab from the
 * fragment's city type. Every list element must be a CityListFragment, because getPageTitle casts
 * it.
 */
package com.lorvetec.pjd.android.cityselect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CityPagerAdapter extends FragmentPagerAdapter {
    private final List fragments;

    public CityPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CityListFragment fragment = (CityListFragment) fragments.get(position);
        // Type 0 gets the first label and any other type value gets the second.
        return fragment.getCityType() == 0 ? "\u56fd\u5185\u57ce\u5e02"
                : "\u56fd\u9645\u57ce\u5e02";
    }
}
