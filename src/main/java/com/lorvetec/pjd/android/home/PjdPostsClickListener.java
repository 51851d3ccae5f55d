/*
 * Opens `PjdPostsActivity` through the fragment's `openActivity` when the pin-hotel button is
 * clicked.
 */
package com.lorvetec.pjd.android.home;

import android.view.View;

import com.lorvetec.pjd.android.pjdpost.PjdPostsActivity;

class PjdPostsClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	PjdPostsClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openActivity(PjdPostsActivity.class);
	}
}
