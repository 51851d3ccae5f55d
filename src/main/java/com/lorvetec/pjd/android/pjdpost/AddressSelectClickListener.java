/*
 * Hides the soft keyboard and then asks the publish activity to show its location popup anchored
 * at the tapped view.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

/**
 * 入住地址选择监听
 */
class AddressSelectClickListener implements View.OnClickListener {
	final PjdPostPublishActivity activity;

	AddressSelectClickListener(PjdPostPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.hideSoftKeyboard();
		
		PjdPostPublishActivity.showLocationPopup(activity, v);
	}
}
