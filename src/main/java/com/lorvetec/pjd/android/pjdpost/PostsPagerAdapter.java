/*
 * Supplies the two pages of the posts pager: position 0 is a PostListFragment and every other
 * position a PostMapFragment, and getPage exposes either one as a PostListPage.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class PostsPagerAdapter extends FragmentPagerAdapter {
    private SparseArray fragmentCache = new SparseArray();

    public PostsPagerAdapter(FragmentManager fm, int i) {
        super(fm);
    }

    public PostListPage getPage(int position) {
        return (PostListPage) getItem(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are cached per position, so getPage returns the same instance on each call
        // instead of creating a new one.
        Fragment fragment = (Fragment) fragmentCache.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = new PostListFragment();
            } else {
                fragment = new PostMapFragment();
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may reattach a fragment the FragmentManager already holds without
        // calling getItem, so the cache is overwritten with the instance actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }
}
