/*
 * Downloads and decodes one image off the main thread, encodes it by type into the given file, and
 * hands the listener a StatusResponse carrying that File or an ErrorResponse, on the main thread.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.net.StatusResponse;

import java.io.File;
import java.io.FileOutputStream;

final class SaveBitmapTask extends AsyncTask<String, Integer, Response> {
	final File file;
	final String url;
	final ImageType type;
	final ResponseListener callback;

	SaveBitmapTask(File file, String url, ImageType type, ResponseListener callback) {
		this.file = file;
		this.url = url;
		this.type = type;
		this.callback = callback;
	}

	/**
	 * The file is opened before the download starts, so it exists even when fetchBitmap fails; the
	 * finally block closes the stream quietly and recycles the bitmap on every path.
	 */
	protected Response saveInBackground(String... params) {
		Bitmap bitmap = null;
		FileOutputStream fos = null;
		Response resp;
		try {
			fos = new FileOutputStream(file);
			bitmap = BitmapUtils.fetchBitmap(url);
			BitmapUtils.compressBitmap(bitmap, type, fos);
			// Closing explicitly before reporting success makes a failed flush or close produce an
			// ErrorResponse.
			fos.close();
			StatusResponse status = new StatusResponse(true);
			resp = status;
			status.setData(file);
		} catch (Exception ex) {
			resp = new ErrorResponse(ex);
		} finally {
			IoUtils2.closeQuietly(fos);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return resp;
	}

	@Override
	protected void onPostExecute(Response result) {
		notifyResult(result);
	}

	/**
	 * Runs on the main thread via onPostExecute.
	 */
	protected void notifyResult(Response result) {
		callback.onResponse(result);
	}

	@Override
	protected Response doInBackground(String... params) {
		return saveInBackground(params);
	}
}
