/*
 * Opens `FriendsActivity` through the fragment's `openActivity`, with a bundle whose `pjd_FROM`
 * extra is "home".
 */
package com.lorvetec.pjd.android.home;

import android.os.Bundle;
import android.view.View;

import com.lorvetec.pjd.android.personal.FriendsActivity;

class FriendsClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	FriendsClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("pjd_FROM", "home");
		fragment.openActivity(FriendsActivity.class, bundle);
	}
}
