/*
 * Small helpers for choosing between candidate files, creating parent folders, logging errors, and
 * querying the timed key cache kept by ImageLoaderManager.
 */
package com.lorvetec.pjd.image;

import com.lorvetec.pjd.net.AppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;

import org.apache.http.util.TextUtils;

public final class ImageUtil {

	public static File firstExisting(File f1, File f2) {
		// f2 is chosen only when f1 is missing and f2 exists; if neither exists, f1 is returned.
		if (f1.exists() || !f2.exists()) {
			return f1;
		}
		return f2;
	}

	public static File ensureFileInDir(File dir, String name) {
		File result = new File(dir, name);
		// name may hold subfolders, so the parent of the combined path is created, not dir itself.
		File parent = result.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return result;
	}

	public static void removeFromCache(String uri) {
		ImageLoaderManager.getCacheHelper().removeWithPrefix(uri);
	}

	public static boolean logIfError(int level, Throwable e) {
		// 6 is the error log level
		if (level == 6) {
			AppLog.error(e);
			return true;
		}
		return false;
	}

	public static boolean isCacheableRemote(DisplayImageOptions options, String uri) {
		// True only for HTTP or HTTPS URIs whose options enable disk caching.
		if (options.isCacheOnDisk() && !TextUtils.isEmpty(uri)) {
			Scheme scheme = Scheme.ofUri(uri);
			return scheme == Scheme.HTTP || scheme == Scheme.HTTPS;
		}
		return false;
	}

	public static boolean isCached(String uri) {
		return ImageLoaderManager.getCacheHelper().isValid(uri);
	}

}
