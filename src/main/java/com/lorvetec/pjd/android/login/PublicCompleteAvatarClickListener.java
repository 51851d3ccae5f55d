/*
 * Handles the photo popup's buttons for PublicCompleteActivity. The camera button starts a capture
 * and the album button a pick through the shared avatarPicker; other ids do nothing.
 */
package com.lorvetec.pjd.android.login;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorvetec.pjd.android.R;

class PublicCompleteAvatarClickListener implements OnClickListener
{
	final PublicCompleteActivity activity;
	
	PublicCompleteAvatarClickListener(PublicCompleteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnTakePicture:
				activity.avatarPicker.capturePhoto();
				break;
			case R.id.btnSelectByAlbum:
				activity.avatarPicker.startPick();
				break;
		}
	}
}
