/*
 * Downloads and decodes one image off the main thread, re-encodes it by type into an in-memory
 * stream, and hands the listener a StatusResponse carrying that stream or an ErrorResponse, on the
 * main thread.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.net.StatusResponse;

import java.io.InputStream;

final class LoadBitmapTask extends AsyncTask<String, Integer, Response> {
	final String url;
	final ImageType type;
	final ResponseListener callback;

	LoadBitmapTask(String url, ImageType type, ResponseListener callback) {
		this.url = url;
		this.type = type;
		this.callback = callback;
	}

	/**
	 * Uses the URL given to the constructor, not the params; the bitmap is recycled in both
	 * outcomes because the stream already holds the encoded bytes.
	 */
	protected Response loadInBackground(String... params) {
		Bitmap bitmap = null;
		Response resp;
		try {
			bitmap = BitmapUtils.fetchBitmap(url);
			InputStream is = BitmapUtils.bitmapToStream(bitmap, type);
			StatusResponse status = new StatusResponse(true);
			resp = status;
			status.setData(is);
		} catch (Exception ex) {
			resp = new ErrorResponse(ex);
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return resp;
	}

	@Override
	protected void onPostExecute(Response result) {
		deliverResult(result);
	}

	/**
	 * Runs on the main thread via onPostExecute.
	 */
	protected void deliverResult(Response result) {
		callback.onResponse(result);
	}

	@Override
	protected Response doInBackground(String... params) {
		return loadInBackground(params);
	}
}
