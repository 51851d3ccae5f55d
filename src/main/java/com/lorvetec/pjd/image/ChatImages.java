/*
 * Shows chat message images and keeps their cache entries consistent when a locally picked file is
 * sent. Message content resolves to a full URI under the chat prefix, and two cache keys derive
 * from it: the plain URI for full size and an "_0" variant for http URLs; deletion drops both.
 * replaceWithLocalFile puts the local file into the disk cache and re-keys its bitmap in the
 * memory cache under the message's keys so the sent image displays without a download.
 * downloadChatImage saves a remote image into a new timestamped file in the sending folder.
 */
package com.lorvetec.pjd.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.net.ResponseListener;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天图片的显示与缓存
 */
public final class ChatImages {
	/**
	 * Exact scaling with 5 dp rounded corners and memory caching on top of the shared defaults;
	 * RoundedAwareDisplayer keeps the bitmap's own size as the drawable's intrinsic size.
	 */
	private static DisplayImageOptions chatOptions = ImageLoaderManager.defaultOptionsBuilder().imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedAwareDisplayer(ImageLoaderManager.dpToPx(5))).cacheInMemory(true).build();

	@SuppressLint("SimpleDateFormat")
	private static File createUniqueFile(String dir) {
		File file;
		int c = 0;
		// Names come from a seconds-resolution timestamp; a name already taken gets a counter,
		// e.g. yyyyMMddHHmmss.jpeg then yyyyMMddHHmmss_1.jpeg, and the timestamp is re-read on
		// each pass.
		SimpleDateFormat sfd = new SimpleDateFormat("yyyyMMddHHmmss");
		while (true) {
			String date = sfd.format(new Date());
			if (c > 0) {
				date = date + "_" + c;
			}
			date = date + ".jpeg";
			file = new File(dir, date);
			if (!file.exists()) {
				// Only the folders are created; the file itself is written later by the download
				// task.
				file.getParentFile().mkdirs();
				return file;
			}
			c++;
		}
	}

	private static String getSendingDir() {
		String sd = Environment.getExternalStorageDirectory().getPath();
		String dir = sd + "/pjd/images/chat_sending";
		return dir;
	}

	/**
	 * 获取聊天信息的UILK的Key。如果allSize是true，则返回原图的key
	 */
	public static String chatImageKey(ContentSource msg, boolean allSize) {
		String uri = msg.getContent();
		uri = ImageCache.resolveUrl(uri, ImageType.Chat);
		// The full-size key is the resolved URI; for http URLs the other key appends "_0", e.g.
		// content a.jpg becomes the chat prefix plus "a.jpg", and its reduced key ends in
		// "a.jpg_0", while non-http URIs give the same key for both.
		if (!allSize) {
			if (ImageLoaderManager.isHttpUrl(uri)) {
				uri = uri + "_0";
			}
		}
		return uri;
	}

	/**
	 * 显示聊天图像
	 */
	public static void displayChatImage(ImageView imageView, ContentSource msg) {
		String pic = chatImageKey(msg, true);
		ImageLoader.getInstance().displayImage(pic, imageView, chatOptions);
	}

	/**
	 * 删除聊天图像及其缓存
	 */
	public static void deleteChatImages(ContentSource msg) {
		// Only image messages have cached pictures, and both keys are removed because either may
		// have been stored.
		if (msg.getLevel() == ContentType.Image.getType()) {
			// is this chat message image
			ImageCache.removeCache(chatImageKey(msg, true));
			ImageCache.removeCache(chatImageKey(msg, false));
		}
	}

	/**
	 * 替换UILK的URL。用新图片替换掉Key值，删除缓存的文件，使用新的文件缓存指定key的图像
	 */
	public static void replaceWithLocalFile(ContentSource msg, File file) {

		// save to cache
		String filePath = chatImageKey(msg, false);
		// The local file is copied onto the disk entry of the "_0" key.
		ImageCache.copyFileToCache(filePath, file);

		// memory cache
		String filePrefix = "file://" + file.getAbsolutePath();
		// The loader keyed the local bitmap by its file URI plus a suffix, so the first memory key
		// starting with that URI is taken.
		MemoryCache memCache = ImageLoader.getInstance().getMemoryCache();
		String memKey = null;
		Bitmap bmp = null;
		// first. try to look in memory
		for (String memKey2 : memCache.keys()) {
			if (memKey2.startsWith(filePrefix)) {
				memKey = memKey2;
				bmp = memCache.get(memKey2);
				break;
			}
		}

		// save to bitmap cache
		if (bmp != null) {
			String key = chatImageKey(msg, true);
			// The bitmap is also written to disk under the full-size key, re-encoded as JPEG
			// because the type is Chat.
			ImageCache.saveBitmap(key, bmp, ImageType.Chat);

			String tail = memKey.substring(filePrefix.length());
			// Keeping the suffix makes the new memory key differ from the old one only in its URI
			// part.
			String newKey = key + tail;

			// remove from memory cache
			memCache.remove(memKey);

			// put to memory cache
			memCache.put(newKey, bmp);
		}
	}

	/**
	 * 从URL中下载图片，保存至指定的文件，并返回响应的信息
	 */
	public static void downloadChatImage(final String url, final ResponseListener callback) {
		// save it to file
		File file = createUniqueFile(getSendingDir());
		// The target file name is chosen before downloading; SaveBitmapTask then creates and fills
		// it.
		BitmapUtils.downloadToFile(url, ImageType.Chat, file, callback);
	}
}
