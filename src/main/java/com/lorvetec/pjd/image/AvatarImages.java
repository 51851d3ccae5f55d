/*
 * Picks avatar image URIs for members and shows them through the shared Universal Image Loader
 * with rounded corners, falling back to a male, female or neutral placeholder drawable by gender.
 * avatarUrlOf turns member data into a URL or cache key, and display resolves that against the
 * avatar prefix through ImageCache before loading. The removal and expiry methods rebuild the same
 * "<id>_avatar" key and resolve it the same way, so they reach the entry that display cached.
 * cacheAvatar writes a freshly uploaded image under its resolved key so the next display can be
 * served from disk.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.MemberInfoEx;
import com.lorvetec.pjd.net.AppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.TextUtils;

public final class AvatarImages {

	/**
	 * Disk and memory caching are on, decoding subsamples by powers of two, and corners are
	 * rounded with a 48 dp radius; placeholders are left for callers to add, and each call returns
	 * a new builder.
	 */
	public static DisplayImageOptions.Builder baseBuilder() {
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		        .displayer(new RoundedBitmapDisplayer(ImageLoaderManager.dpToPx(48)));
		return optionsBuilder;
	}

	/**
	 * The chosen drawable serves both for an empty URI and for a failed load; null gender selects
	 * the neutral one.
	 */
	private static DisplayImageOptions buildOptions(Boolean gender) {
		DisplayImageOptions.Builder optionsBuilder = baseBuilder();
		if (gender != null) {
			if (gender) {
				optionsBuilder.showImageForEmptyUri(R.drawable.v2_avatar_male).showImageOnFail(R.drawable.v2_avatar_male);
			} else {
				optionsBuilder.showImageForEmptyUri(R.drawable.v2_avatar_female).showImageOnFail(R.drawable.v2_avatar_female);
			}

		} else {
			optionsBuilder.showImageForEmptyUri(R.drawable.v2_avatar).showImageOnFail(R.drawable.v2_avatar);
		}
		return optionsBuilder.build();
	}

	/**
	 * Built once at class load, so optionsFor hands out shared instances instead of building
	 * options on every display.
	 */
	private final static DisplayImageOptions defaultOptions = buildOptions(null);
	private final static DisplayImageOptions maleOptions = buildOptions(true);
	private final static DisplayImageOptions femaleOptions = buildOptions(false);

	/**
	 * 获取头像URL。没有id时，如果不存在性别信息，则返回默认头像的Uri，否则返回null；头像已变更时返回null
	 */
	public static String avatarUrlOf(MemberBasicInfo memberBasicInfo) {
		String url = null;
		// Without an id, a URL is returned only when sex is also null; with a sex the result stays
		// null, and display then shows that gender's placeholder through showImageForEmptyUri.
		if (memberBasicInfo.getId() == null || memberBasicInfo.getId() == 0) {
			if (null == memberBasicInfo.getSex()) {
				// Contains "://", so resolveUrl passes it through unchanged.
				url = "drawable://2130837618";
			}
		} else {
			// A member flagged as having no avatar gets null, hence the placeholder; otherwise an
			// explicit URL wins, else the id key, e.g. id 42 gives "42_avatar", which resolveUrl
			// later prefixes with the avatar base URL.
			if (!memberBasicInfo.isNoAvatar()) {
				if (!TextUtils.isEmpty(memberBasicInfo.getAvatarUrl())) {
					url = memberBasicInfo.getAvatarUrl();
				} else {
					url = avatarKey(memberBasicInfo.getId());
				}
			}
		}
		return url;
	}

	private static String avatarKey(int uid) {
		return uid + "_avatar";
	}

	/**
	 * 根据指定的bitmap显示头像
	 */
	public static void showBitmap(ImageView imageView, Bitmap bitmap) {
		// Draws an already loaded bitmap with the rounded displayer and skips loading; every
		// option set comes from baseBuilder, so their displayers are configured alike.
		maleOptions.getDisplayer().display(bitmap, new ImageViewAware(imageView), LoadedFrom.MEMORY_CACHE);
	}

	public static void display(ImageView imageView, MemberBasicInfo memberBasicInfo) {
		display(imageView, avatarUrlOf(memberBasicInfo), memberBasicInfo.getSex());
	}

	/**
	 * 使用imageLoader显示图像
	 * 
	 * @param imageView
	 *            显示头像的控件
	 * @param avatarUrl
	 *            头像的URL
	 * @param gender
	 *            如果指定了性别，则使用对应性别的默认图像。可以指定为null
	 */
	public static void display(ImageView imageView, String avatarUrl, Boolean gender) {
		// Relative keys gain the avatar prefix, and empty or "null" values become null so the
		// loader falls back to the gender placeholder.
		avatarUrl = ImageCache.resolveUrl(avatarUrl, ImageType.Avatar);
		ImageLoader.getInstance().displayImage(avatarUrl, imageView, optionsFor(gender));
	}

	/**
	 * 如果头像发生变化，则刷新头像
	 */
	public static void refreshIfChanged(MemberInfo member) {
		// Nothing happens unless the member reports having no avatar.
		if (member.isNoAvatar()) {
			removeAvatarCache(member.getId());
		}
	}

	private static DisplayImageOptions optionsFor(Boolean gender) {
		if (gender == null) {
			return defaultOptions;
		}
		if (gender) {
			return maleOptions;
		}
		return femaleOptions;
	}

	/**
	 * 删除头像的缓存
	 */
	public static void removeAvatarCache(int uid) {
		// Resolved exactly as display resolves an id-based key, so the disk, memory and timestamp
		// entries removed are the ones display created; entries stored under an explicit avatar
		// URL are not touched.
		String avatarKey = avatarKey(uid);
		String url = ImageCache.resolveUrl(avatarKey, ImageType.Avatar);
		ImageCache.removeCache(url);
	}

	/**
	 * 如果缓存的头像超过一天，则清空缓存
	 */
	public static void expireCachedAvatar(int userId) {
		String avatarKey = avatarKey(userId);
		String url = ImageCache.resolveUrl(avatarKey, ImageType.Avatar);

		// Null when the loader never stored this URL on disk.
		File file2 = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
		if (file2 != null && file2.exists()) {
			// The absolute value makes a clock set backwards still count as age; e.g. a file 25
			// hours old gives 90000 seconds, above 86400, so it is removed, while one exactly 24
			// hours old is kept.
			long lastTime = Math.abs(System.currentTimeMillis() - file2.lastModified());
			if ((lastTime / 1000) > 86400) {
				// older than 1 day
				ImageCache.removeCache(url);
			}
		}
	}

	/**
	 * 删除头像的缓存
	 */
	public static void refreshAvatar(MemberInfo memberInfo) {
		removeAvatarCache(memberInfo.getId());
	}

	/**
	 * 把指定的Bitmap转换成InputStream
	 */
	public static InputStream toInputStream(Bitmap bitmap) {
		return BitmapUtils.bitmapToStream(bitmap, ImageType.Avatar);
	}

	/**
	 * 把刚上传的头像存入缓存，显示时不必再下载
	 */
	public static void cacheAvatar(MemberInfoEx memberInfo) {
		// The stream is the in-memory copy made by toInputStream, so it can be rewound after the
		// upload has read it. The stale entry is removed first because saveStream keeps an
		// existing file.
		InputStream stream = memberInfo.getAvatarStream();
		// avatarUrlOf may return null (no avatar, or an id-less member with a sex), and then
		// nothing is cached.
		String url = ImageCache.resolveUrl(avatarUrlOf(memberInfo), ImageType.Avatar);
		if (stream == null || url == null) {
			return;
		}
		try {
			// A failed rewind is logged and caching is skipped rather than storing a partly read
			// stream.
			stream.reset();
		} catch (IOException e) {
			AppLog.error(e);
			return;
		}
		ImageCache.removeCache(url);
		ImageCache.saveStream(url, stream);
	}

}
