/*
 * Opens the photo source popup when the add-photo button is tapped, after hiding the keyboard, and
 * passes the activity's photoListener to handle the chosen source.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.android.popup.PhotoPopup;

class AddPhotoClickListener implements View.OnClickListener {
	final PjdPostPublishActivity activity;
	AddPhotoClickListener(PjdPostPublishActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.hideSoftKeyboard();
		
		//立即调出选择框
		new PhotoPopup(activity,activity.photoListener).showAt(v);
	}
}
