/*
 * Tracks the existing avatar's download for PublicCompleteActivity. Success sets avatarLoaded,
 * which lets validation pass without a new picture. Failure shows a built-in drawable and leaves
 * the flag false, so the user must still pick an avatar.
 */
package com.lorvetec.pjd.android.login;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.image.ImageDoneListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class PublicCompleteAvatarLoadListener
	extends ImageDoneListener
{
	final PublicCompleteActivity activity;

	PublicCompleteAvatarLoadListener(PublicCompleteActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri,
			View view,
			Bitmap loadedImage)
	{
		activity.avatarLoaded = true;
	}

	@Override
	public void onLoadingFailed(String imageUri,
			View view,
			FailReason failReason)
	{
		AvatarImages.display(activity.avatarImage,
				"drawable://2130837619",
				true);
	}
}
