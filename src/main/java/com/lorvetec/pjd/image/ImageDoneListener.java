package com.lorvetec.pjd.image;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 简单实现ImageLoadingListener接口。当图片加载结束后，触发onImageDone
 */
public abstract class ImageDoneListener implements ImageLoadingListener {
	/**
	 * Called once per failed, completed or cancelled load, but not when a load starts. Override it
	 * to release per-load state.
	 */
	protected void onImageDone(String imageUri) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// This runs before the failure is logged and before the toast.
		onImageDone(imageUri);
		// Logs the type with its cause when there is one, otherwise the type alone.
		if (failReason.getCause() != null) {
			AppLog.error(failReason.getType() + ":" + failReason.getCause());
		} else {
			AppLog.error("" + failReason.getType());
		}
		// A toast is shown on every failure, including for listeners with no visible view.
		ToastHelper.showToast("图片加载失败");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		onImageDone(imageUri);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		onImageDone(imageUri);
	}
}
