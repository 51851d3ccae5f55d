/*
 * Resumes login after the user's avatar download ends. On both success and failure, the profile is
 * passed to LoginActivity.loginWith once, and it carries an avatar stream only when the image
 * loaded.
 */
package com.lorvetec.pjd.android.login;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.image.ImageDoneListener;
import com.lorvetec.pjd.model.ProfileDetail;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;

class LoginAvatarLoadListener
	extends ImageDoneListener
{
	final LoginActivity activity;
	final ProfileDetail result;

	LoginAvatarLoadListener(LoginActivity activity,
			ProfileDetail result)
	{
		super();

		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onLoadingComplete(String imageUri,
			View view,
			Bitmap loadedImage)
	{
		// The loaded bitmap travels with the profile as an input stream, so loginWith can send it
		// along.
		result.setStream(AvatarImages.toInputStream(loadedImage));
		activity.loginWith(result);
	}

	@Override
	public void onLoadingFailed(String imageUri,
			View view,
			FailReason failReason)
	{
		// A failed image does not block login: the dialog is closed, the cause is logged, and the
		// profile goes on without a stream.
		LoadingDialog.dismissDialog();
		AppLog
				.error("读取用户图像失败。imageUri=" + imageUri + ", failReason="
						+ failReason.toString());
		activity.loginWith(result);
	}
}
