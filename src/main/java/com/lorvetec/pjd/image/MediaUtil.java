/*
 * Wraps the platform's camera, crop and media scanner intents and maps content URIs to file paths.
 * startCamera reserves a timestamped JPEG file under the public Pictures/pjd folder and has the
 * camera write to it. startCrop asks for a square crop returned inline as a bitmap, and scanFile
 * makes a new photo visible to the gallery. Each launch reports back through the activity's
 * onActivityResult with the given request code.
 */
package com.lorvetec.pjd.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import com.lorvetec.pjd.net.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MediaUtil {

	private MediaUtil() {
	}

	private static final String TAG = MediaUtil.class.getSimpleName();

	@SuppressLint("SimpleDateFormat")
	private static File createImageFile() {
		String state = Environment.getExternalStorageState();
		File result = null;
		// Returns null when external storage is not mounted or the folder cannot be made, so no
		// camera is started.
		if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			AppLog.warn(TAG, "SDCard is not mounted");
		}
		else {
			File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"pjd");
			if (!storageDir.exists()) {
				boolean success = storageDir.mkdirs();
				if (!success) {
					AppLog.warn(TAG, "failed to create directory");
					return null;
				}
			}

			// Create an image file name
			String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String imageFileName = timestamp;

			// Names have one-second resolution, as in yyyyMMdd_HHmmss.jpg, and are not checked for
			// existence.
			result = new File(storageDir.getPath(), imageFileName + ".jpg");
		}
		return result;
	}

	public static String startCamera(Activity activity, int requestCode) {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File file = createImageFile();
		if (file == null) {
			return null;
		}
		// EXTRA_OUTPUT makes the camera save the full image to this file rather than returning a
		// thumbnail.
		i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(i, requestCode);
		return file.getAbsolutePath();
	}

	/**
	 * Falls back to the uri's own path when the resolver returns no cursor, no row or no DATA column. Otherwise it reads the
	 * DATA column of the first row.
	 */
	public static String getPathFromUri(ContentResolver contentResolver, Uri result) {
		String path;
		// Only the DATA column is requested; the cursor is closed in every branch that opens one.
		Cursor cursor = contentResolver.query(result, new String[] { MediaColumns.DATA }, null, null, null);

		if (null == cursor) {
			path = result.getPath();
		}
		else {
			try {
				int columnIndex = cursor.getColumnIndex(MediaColumns.DATA);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(columnIndex);
				}
				else {
					path = result.getPath();
				}
			}
			finally {
				cursor.close();
			}
		}
		return path;
	}

	public static void startCrop(Activity activity, Uri uri, int width, int height, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY fix a 1:1 crop whatever width and height are; return-data puts the
		// resulting bitmap in the "data" extra.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void scanFile(Context context, String photoPath) {
		try {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(photoPath)));
			context.sendBroadcast(intent);
		}
		catch (Throwable e) {
			AppLog.error(TAG, e.getMessage());
		}
	}

}
