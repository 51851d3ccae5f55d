/*
 * Provides the external-storage folder for exported images, starts an asynchronous
 * DownloadImageTask to export one, and picks a file name in that folder that is not yet taken.
 */
package com.lorvetec.pjd.image;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.lorvetec.pjd.net.ResponseListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageExporter {

	public static String getExportDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/pjd/images/export";
	}

	public static void exportImage(String url, ResponseListener callback) {
		DownloadImageTask task = new DownloadImageTask(callback);
		task.execute(url);
	}

	@SuppressLint("SimpleDateFormat")
	static File createUniqueFile(String directory, String extension) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String result;
		int counter = 0;
		// Names use second-resolution timestamps, and on a clash a counter is appended, as in
		// yyyyMMddHHmmss.png, then yyyyMMddHHmmss_1.png, until no such file exists.
		do {
			result = format.format(new Date());
			if (counter > 0) {
				result += ("_" + counter);
			}
			result += extension;
			File f = new File(directory, result);
			if (!f.exists()) {
				return f;
			}
			++counter;
		} while (true);
	}

}
