/*
 * Routes the photo popup's buttons to MobileRegistryActivity's image helper: the album button
 * starts a pick, the camera button a capture, and any other view id is ignored.
 */
package com.lorvetec.pjd.android.login;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorvetec.pjd.android.R;

class MobileRegistryPhotoClickListener
	implements OnClickListener
{
	final MobileRegistryActivity activity;

	MobileRegistryPhotoClickListener(MobileRegistryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btnSelectByAlbum:
				activity.imageHelper.startPick();
				break;
			case R.id.btnTakePicture:
				activity.imageHelper.capturePhoto();
				break;
		}
	}
}
