/*
 * On click, calls `PostApi.canShareHotel` with a `PublishCallback`, which reaches the fragment
 * through this listener and decides whether to open the publish screen.
 */
package com.lorvetec.pjd.android.home;

import android.view.View;

import com.lorvetec.pjd.api.PostApi;

class PublishClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	PublishClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PostApi.canShareHotel(new PublishCallback(this, fragment.getActivity()));
	}
}
