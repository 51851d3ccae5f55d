/*
 * Converts bitmaps to encoded bytes and downloads remote images off the main thread. fetchBitmap
 * synchronously downloads and decodes an image bounded to 960x960; LoadBitmapTask and
 * SaveBitmapTask call it in the background and re-encode the result with compressBitmap, handing
 * an InputStream or a File to the ResponseListener. Avatar images are encoded as PNG, all other
 * types as JPEG at quality 75.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.ResponseListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapUtils {

	/**
	 * 将Bitmap转换成流
	 */
	public static InputStream bitmapToStream(Bitmap bitmap, ImageType type) {
		// The whole image is compressed into memory first, so the returned ByteArrayInputStream
		// supports mark and reset, which AvatarImages.cacheAvatar relies on; closing the byte
		// array output stream does not affect the copied bytes.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		compressBitmap(bitmap, type, bos);
		InputStream stream = new ByteArrayInputStream(bos.toByteArray());
		IoUtils2.closeQuietly(bos);
		return stream;
	}

	public static void compressBitmap(Bitmap src, ImageType type, OutputStream target) {
		// PNG is lossless, so Android ignores the quality value for avatars; JPEG uses 75.
		boolean png = (type == ImageType.Avatar);
		src.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 75, target);
	}

	/**
	 * 下载指定的图片，并把其转换成流返回
	 */
	public static void downloadBitmap(String url, ImageType imageType, ResponseListener callback) {
		// Runs as an AsyncTask; on success the listener receives a StatusResponse whose data is
		// the encoded stream.
		LoadBitmapTask task = new LoadBitmapTask(url, imageType, callback);
		task.execute(url);
	}

	/**
	 * 下载指定的图片，转存至指定的文件
	 */
	public static void downloadToFile(String url, ImageType imageType, File file, ResponseListener callback) {
		SaveBitmapTask task = new SaveBitmapTask(file, url, imageType, callback);
		task.execute(url);
	}

	/**
	 * 下载并解码指定的图片，尺寸限制在960x960
	 */
	static Bitmap fetchBitmap(String url) throws IOException {
		// Does network I/O on the calling thread, so it belongs off the main thread; both tasks
		// call it from doInBackground.
		BaseImageDownloader downloader = new BaseImageDownloader(AppManager.getApp());
		BaseImageDecoder decoder = new BaseImageDecoder(EnvConfig.isDebug());
		ImageSize thumbnailSize = new ImageSize(960, 960);
		// Caching is disabled here, so every call downloads afresh, and EXIF orientation is
		// applied while decoding.
		DisplayImageOptions options = ImageLoaderManager.defaultOptionsBuilder().cacheOnDisk(false).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).build();
		// The same URL is used as both the original and the decoding URI.
		ImageDecodingInfo ii = new ImageDecodingInfo("imageKey", url, url, thumbnailSize, ViewScaleType.CROP, downloader, options);
		Bitmap bitmap = decoder.decode(ii);
		return bitmap;
	}

	/**
	 * 下载指定的图片，转存至临时文件
	 */
	public static void downloadToTempFile(String url, ImageType imageType, ResponseListener callback) {
		File tempFile;
		try {
			// Creation failure goes through the same callback as a download failure, so the caller
			// sees an ErrorResponse either way.
			tempFile = File.createTempFile("pjd", ".tmp");
		} catch (IOException ex) {
			callback.onResponse(new ErrorResponse(ex));
			return;
		}

		downloadToFile(url, imageType, tempFile, callback);
	}

}
