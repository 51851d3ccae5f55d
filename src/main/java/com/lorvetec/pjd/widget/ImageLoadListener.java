/*
 * Image-loading callbacks for one ImagePagerAdapter page. The page's spinner is shown when loading
 * starts and hidden on success or failure. A failure also shows a short toast naming the failure
 * type, using the adapter's activity as the context.
 */
package com.lorvetec.pjd.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	final ImagePagerAdapter adapter;
	final ProgressBar progressBar;

	ImageLoadListener(ImagePagerAdapter apter, ProgressBar progressBar) {
		this.adapter = apter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only hides the spinner; ImageLoader's displayImage puts the bitmap into the view itself.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "Input/Output error";
			break;
		case DECODING_ERROR:
			message = "Image can't be decoded";
			break;
		case NETWORK_DENIED:
			message = "Downloads are denied";
			break;
		case OUT_OF_MEMORY:
			message = "Out Of Memory error";
			break;
		case UNKNOWN:
			message = "Unknown error";
			break;
		}
		Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}
}
