/*
 * Copies an image from a URL into a new, uniquely named file in the export directory on a
 * background thread, then hands the outcome to a ResponseListener on the main thread. For HTTP
 * URLs it reads the image loader's disk-cached copy when one exists. It probes only the image
 * header to pick a file extension, then rewinds or reopens the stream and writes it out. Success
 * yields a StatusResponse carrying the file's absolute path, and any exception yields an
 * ErrorResponse.
 */
package com.lorvetec.pjd.image;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.net.StatusResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class DownloadImageTask extends AsyncTask<String, Integer, Response> {

	final ResponseListener callback;

	DownloadImageTask(ResponseListener callback) {
		this.callback = callback;
	}

	@Override
	protected Response doInBackground(String... params) {
		InputStream in = null;
		try {
			String url = params[0];
			boolean isHttp = ImageLoaderManager.isHttpUrl(url);
			if (isHttp) {
				// Reading the cached file avoids a second network fetch when the loader already
				// stored this image.
				File file = ImageLoader.getInstance().getDiskCache().get(url);
				if (file.exists()) {
					url = Uri.fromFile(file).toString();
				}
			}
			BaseImageDownloader downloader = new BaseImageDownloader(AppManager.getApp());
			String ext = ".jpeg";
			try {
				in = downloader.getStream(url, null);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Only the bounds and MIME type are decoded, no pixels; ext stays ".jpeg" when the
				// type is unknown or matches none of png, gif or bmp.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
				if (options.outMimeType != null) {
					if (options.outMimeType.indexOf("png") >= 0) {
						ext = ".png";
					}
					else if (options.outMimeType.indexOf("gif") >= 0) {
						ext = ".gif";
					}
					else if (options.outMimeType.indexOf("bmp") >= 0) {
						ext = ".bmp";
					}
				}
				try {
					// The header probe consumed bytes; when rewinding is not possible, the stream
					// is closed and opened again so the copy starts from the first byte.
					in.reset();
				}
				catch (IOException e) {
					IoUtils2.closeQuietly(in);
					in = downloader.getStream(url, null);
				}
				File file = ImageExporter.createUniqueFile(ImageExporter.getExportDir(), ext);
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					IoUtils2.copy(in, out);
				}
				finally {
					IoUtils2.closeQuietly(out);
				}
				return new StatusResponse(true, 0, file.getAbsolutePath());
			}
			catch (Exception e) {
				return new ErrorResponse(e);
			}

		}
		finally {
			if (in != null) {
				IoUtils2.closeQuietly(in);
			}
		}
	}

	@Override
	protected void onPostExecute(Response result) {
		notifyResult(result);
	}

	protected void notifyResult(Response result) {
		callback.onResponse(result);

	}

}
