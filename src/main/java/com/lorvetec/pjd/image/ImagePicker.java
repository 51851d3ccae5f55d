/*
 * Lets an activity obtain one image by picking it from the gallery or taking a photo, then
 * cropping it to a target size. startPick or capturePhoto launches an activity, and the host must
 * forward onActivityResult here. That call resolves the chosen file path and passes it to
 * cropImage, and the crop result comes back as a bitmap to the BitmapCallback. A UriInterceptor
 * can claim the path instead of it being cropped.
 */
package com.lorvetec.pjd.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.model2.RequestCodes;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import org.apache.http.util.TextUtils;

/**
 * to select one image by :
 * <ul>
 * <li> picking from the gallery
 * <li> taking a photo
 * </ul>
 * 
 */
public class ImagePicker {

	private final Activity activity;
	private String photoPath;
	private final ImageSize targetSize;
	private BitmapCallback listener;
	private UriInterceptor interceptor;

	public ImagePicker(Activity activity) {
		this(activity, null);
	}

	public ImagePicker(Activity activity, ImageSize targetSize) {
		this.activity = activity;
		// An activity implementing either interface is wired in automatically; the setters can
		// replace it later.
		if (activity instanceof UriInterceptor) {
			setInterceptor((UriInterceptor) activity);
		}
		if (activity instanceof BitmapCallback) {
			setBitmapCallback((BitmapCallback) activity);
		}
		this.targetSize = targetSize;
	}

	protected Activity getActivity() {
		return activity;
	}

	protected void notifyBitmap(Bitmap bitmap) {
		if (listener != null) {
			listener.onBitmapReady(bitmap);
		}
	}

	public void setBitmapCallback(BitmapCallback callback) {
		this.listener = callback;
	}

	public void setInterceptor(UriInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	protected void cropImage(String path) {
		if (interceptor != null && interceptor.shouldIntercept(path)) {
			return;
		}
		// Without a target size and without interception, the path leads nowhere and no bitmap is
		// delivered.
		if (hasTargetSize()) {
			MediaUtil.startCrop(getActivity(), Uri.parse(path), targetSize.getWidth(), targetSize.getHeight(),
					RequestCodes.CROP_IMAGE);
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RequestCodes.CROP_IMAGE) {
			if (data != null) {
				// The crop intent asked for return-data, so the cropped bitmap arrives in the
				// "data" extra.
				Bitmap result = (Bitmap) data.getParcelableExtra("data");
				if (result != null) {
					notifyBitmap(result);
				}
			}
			// Crop results count as handled even when cancelled or empty.
			return true;
		}
		else if (requestCode == RequestCodes.PICK_IMAGE || requestCode == RequestCodes.TAKE_PHOTO) {
			try {
				if (resultCode == Activity.RESULT_OK) {
					if (requestCode == RequestCodes.PICK_IMAGE) {
						if (data == null) {
							return true;
						}
						photoPath = MediaUtil.getPathFromUri(activity.getContentResolver(), data.getData());
					}
					else {
						// photoPath is null in a picker created after capturePhoto ran, so the
						// value capturePhoto saved to the activity's preferences is read back.
						if (photoPath == null) {
							photoPath = activity.getPreferences(Activity.MODE_PRIVATE).getString("ImagePicker.photoPath", null);
						}
						MediaUtil.scanFile(activity, photoPath);
					}

					String path = photoPath;
					if (path.startsWith("/")) {
						path = Scheme.FILE.wrap(photoPath);
					}
					cropImage(path);
				}
			}
			catch (Exception e) {
				NetworkErrors.showError(e, activity);
			}
			return true;
		}
		return false;
	}

	public boolean hasTargetSize() {
		return this.targetSize != null;
	}

	public void startPick() {
		final Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getActivity().startActivityForResult(pickIntent, RequestCodes.PICK_IMAGE);
	}

	public boolean capturePhoto() {
		photoPath = MediaUtil.startCamera(getActivity(), RequestCodes.TAKE_PHOTO);
		activity.getPreferences(Activity.MODE_PRIVATE).edit().putString("ImagePicker.photoPath", photoPath).apply();
		// Returns false when no output file could be created and the camera was not started.
		return !TextUtils.isEmpty(photoPath);
	}

}
