/*
 * Opens `GoldCenterActivity` with `pjd_AUTO_SIGN_IN` true. `GoldCenterActivity.onCreate` reads
 * that flag to send a sign-in request at once.
 */
package com.lorvetec.pjd.android.home;

import android.os.Bundle;
import android.view.View;

import com.lorvetec.pjd.android.gold.GoldCenterActivity;

class SignInClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	SignInClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("pjd_AUTO_SIGN_IN", true);
		fragment.openActivity(GoldCenterActivity.class, bundle);
	}
}
