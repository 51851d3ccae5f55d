/*
 * Supplies the emoticon pages for the chat screen's ViewPager, one page per entry in pageLayouts.
 * A page is inflated the first time it is needed and kept in pageViews. Destroying a page only
 * detaches it, and a later instantiateItem reattaches the same view.
 */
package com.lorvetec.pjd.android.message;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetec.pjd.android.R;

public class SmileyPagerAdapter extends PagerAdapter {
	private View[] pageViews;
	private int[] pageLayouts = { R.layout.message_send_smiley_page_1, R.layout.message_send_smiley_page_2,
			R.layout.message_send_smiley_page_3, R.layout.message_send_smiley_page_4 };

	private LayoutInflater inflater;

	public SmileyPagerAdapter(LayoutInflater inflater) {
		pageViews = new View[pageLayouts.length];

		for (int i = 0; i < pageViews.length; i++) {
			pageViews[i] = null;
		}

		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return pageViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity test works because instantiateItem returns the page view itself as the key
		// object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (pageViews[position] == null) {
			pageViews[position] = inflater.inflate(pageLayouts[position], null);
		}

		container.addView(pageViews[position]);
		return pageViews[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews[position]);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
