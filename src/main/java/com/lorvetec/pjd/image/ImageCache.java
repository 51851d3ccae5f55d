/*
 * Central helper over the shared Universal Image Loader caches. resolveUrl and prefixOf map
 * relative image paths onto configured per-type base URLs, typeOfUrl maps full URLs back to a
 * type, and through HostedFileNameGenerator that type picks the disk subfolder. The save, copy and
 * remove methods work with the same resolved key the loader uses, so callers resolve keys first.
 * removeCache also clears TimedKeyCache timestamps whose keys start with the given key.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.FlaggedCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.util.TextUtils;

public final class ImageCache {
	/**
	 * 解析图片地址，对于不完整的图片地址，填充其对应的URL。
	 * 
	 * @param url
	 *            相对或者完成的图片地址
	 * @param type
	 *            图片的类型，用于填充相对地址
	 * @return 如果url为空则返回null。 如果url是完整的地址，则返回此URL
	 */
	public static String resolveUrl(String url, ImageType type) {
		// Empty strings and the literal "null" are turned into null before the scheme check.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if ("null".equals(url)) {
			// arg! a dirty hack
			return null;
		}
		// Any "://" after the first character counts as a full URI (http, file, drawable); a
		// string starting with "://" has index 0 and is prefixed.
		if (url.indexOf("://") > 0) {
			// full path
			return url;
		} else {
			// Shop and Unknown have no configured prefix, so their relative paths come back
			// unchanged.
			String pathPrefix = prefixOf(type);
			return pathPrefix + url;
		}
	}

	public static String prefixOf(ImageType type) {
		String prefix = "";
		// Types not listed keep the empty prefix.
		if (type == ImageType.Avatar) {
			prefix = EnvConfig.productConfig.avatarUrl;
		} else if (type == ImageType.Chat) {
			prefix = EnvConfig.productConfig.chatUrl;
		} else if (type == ImageType.PjdPost) {
			prefix = EnvConfig.productConfig.sharedHotelUrl;
		} else if (type == ImageType.UserPhoto) {
			prefix = EnvConfig.productConfig.photoUrl;
		} else if (type == ImageType.IndexAd) {
			prefix = EnvConfig.productConfig.advUrl;
		}
		return prefix;
	}

	/**
	 * 清除某个目录下所有文件，不对当前下载列表做处理，只是做文件IO
	 * 
	 * @param type
	 *            要清空的目录
	 */
	public static void clearTypeDirectory(ImageType type) {
		{
			// clear memory cache
			removeMemoryCache(type);
		}
		// The folder path matches HostedFileNameGenerator naming; only direct children are deleted
		// and delete results are not checked.
		File disDir = ImageLoader.getInstance().getDiskCache().getDirectory();
		File contentDir = new File(disDir.getAbsolutePath() + "/" + type.getFolder());
		if (contentDir.exists()) {
			File[] children = contentDir.listFiles();
			if (children != null) {
				for (File file : children) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 删除所有的缓存数据
	 * 
	 * @param callback
	 *            删除完成之后的回调
	 */
	public static void clearAllCaches(FlaggedCallback callback) {
		ClearCacheTask task = new ClearCacheTask(callback);
		// Runs as an AsyncTask, so the callback fires on the main thread after clearing.
		task.execute(new Void[0]);
	}

	/**
	 * Remove bitmap cache and disk cache for specifed URL
	 */
	public static void removeCache(String key) {
		// The memory entry is dropped only when a disk entry was removed; timestamps are cleared
		// in every case, and by prefix, so a chat key also clears its "_0" variant.
		if (DiskCacheUtils.removeFromCache(key, ImageLoader.getInstance().getDiskCache())) {
			MemoryCacheUtils.removeFromCache(key, ImageLoader.getInstance().getMemoryCache());
		}
		ImageLoaderManager.getCacheHelper().removeWithPrefix(key);
	}

	public static void saveBitmap(String title, Bitmap bmp, ImageType type) {
		try {
			// Named by the loader's own file name generator so the loader finds the file; failures
			// are only logged.
			File file = cacheFile(title);
			FileOutputStream fos = new FileOutputStream(file);
			BitmapUtils.compressBitmap(bmp, type, fos);
			fos.close();
		} catch (Exception e) {
			AppLog.error(e);
		}
	}

	public static void copyFileToCache(String title, File file) {
		try {
			File cahceFle = cacheFile(title);
			IoUtils2.copyFile(file, cahceFle);
		} catch (Exception e) {
			// Failures are shown to the user through the application context.
			NetworkErrors.showError(e, AppManager.getApp());
		}
	}

	public static void saveStream(String cacheFilePath, InputStream inputStream) {
		try {
			File cacheFile = cacheFile(cacheFilePath);
			// An existing file is left as is.
			if (!cacheFile.exists()) {
				IoUtils2.copyToFile(inputStream, cacheFile);
			}
		} catch (Exception e) {
			NetworkErrors.showError(e, AppManager.getApp());
		}
	}

	/**
	 * 获取图片的存放目录名称
	 */
	public static String getCacheDirName(String imageUri) {
		ImageType t = typeOfUrl(imageUri);
		return t.getFolder();
	}

	/**
	 * 删除内存缓存
	 */
	public static void removeMemoryCache(ImageType type) {
		String pathPrefix = prefixOf(type);
		// The library removes every memory key starting with this prefix, so for Shop and Unknown,
		// whose prefix is empty, every entry matches.
		MemoryCacheUtils.removeFromCache(pathPrefix, ImageLoader.getInstance().getMemoryCache());
	}

	public static ImageType typeOfUrl(String imageUri) {
		// The first matching prefix wins, so order matters when configured prefixes overlap; Shop
		// is recognised by host substring rather than by a prefix.
		if (imageUri.startsWith(EnvConfig.productConfig.sharedHotelUrl)) {
			return ImageType.PjdPost;
		} else if (imageUri.startsWith(EnvConfig.productConfig.avatarUrl)) {
			return ImageType.Avatar;
		} else if (imageUri.startsWith(EnvConfig.productConfig.chatUrl)) {
			return ImageType.Chat;
		} else if (imageUri.startsWith(EnvConfig.productConfig.advUrl)) {
			return ImageType.IndexAd;
		} else if (imageUri.startsWith(EnvConfig.productConfig.photoUrl)) {
			return ImageType.UserPhoto;
		} else if (imageUri.indexOf("c-ctrip.com") > 0) {
			return ImageType.Shop;
		} else {
			return ImageType.Unknown;
		}
	}

	private static File cacheFile(String cacheFilePath) {
		String fileName = ImageLoaderManager.getFileNameGenerator().generate(cacheFilePath);
		File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
		File cacheFile = new File(cacheDir.getAbsolutePath(), fileName);
		File parentFile = cacheFile.getParentFile();
		// Creates the type subfolder so callers can open the file directly.
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		return cacheFile;
	}
}
