/*
 * Sets up the shared image loader once and keeps screen metrics, the disk-cache file name
 * generator, a timed key cache and display options in static fields for the rest of the app. init2
 * must run before dpToPx or the getters give useful results. Later calls to init2 are ignored
 * because fileNameGenerator is already set. Display requests and cache clearing delegate to the
 * loader singleton.
 */
package com.lorvetec.pjd.image;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;

public final class ImageLoaderManager {

	private static ImageSize maxImageSize;
	private static float density;
	private static ImageSize screenSize;
	private static HostedFileNameGenerator fileNameGenerator;
	private static TimedKeyCache cacheHelper = new TimedKeyCache();
	private static DisplayImageOptions displayOptions;

	public static int dpToPx(int dp) {
		// Rounds to the nearest pixel: density 2.75 and 3 dp give 8.25+0.5, truncated to 8 px;
		// before init2 the density is 0, so the result is 0.
		return (int) (density * dp + 0.5f);
	}

	public static HostedFileNameGenerator getFileNameGenerator() {
		return fileNameGenerator;
	}

	public static void init2(Context context) {
		// fileNameGenerator doubles as the initialized flag.
		if (fileNameGenerator == null) {
			fileNameGenerator = new HostedFileNameGenerator();
			Resources res = context.getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			density = dm.density;

			screenSize = new ImageSize(dm.widthPixels, dm.heightPixels);
			int maxSize = 1024;
			// Each screen side is capped at 1024 px, so a 1080x2340 screen yields 1024x1024.
			maxImageSize = new ImageSize(Math.min(screenSize.getWidth(), maxSize), Math.min(
					screenSize.getHeight(), maxSize));
			// Loads run at a lowered thread priority with the most recent request first (LIFO);
			// only one size of an image is kept in memory, and disk cache files are named by
			// fileNameGenerator.
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(fileNameGenerator).tasksProcessingOrder(QueueProcessingType.LIFO)
					.defaultDisplayImageOptions(defaultOptionsBuilder().build());
			if (EnvConfig.isDebug()) {
				builder.writeDebugLogs();
			}
			ImageLoader.getInstance().init(builder.build());
			// The loader saves "<type folder>/<md5>" files but makes no folders: each type gets its own here.
			for (ImageType type : ImageType.values()) {
				new File(ImageLoader.getInstance().getDiskCache().getDirectory(), type.getFolder()).mkdirs();
			}
			displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).build();

		}
	}

	public static void display(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	public static void display(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options, null);
	}

	public static boolean isHttpUrl(String uri) {
		Scheme scheme = Scheme.ofUri(uri);
		return scheme == Scheme.HTTP || scheme == Scheme.HTTPS;
	}

	public static void clearCache() {
		// Only the memory cache and the timed key records are cleared; files in the disk cache
		// remain.
		ImageLoader.getInstance().getMemoryCache().clear();
		cacheHelper.clear();
	}

	public static TimedKeyCache getCacheHelper() {
		return cacheHelper;
	}

	public static DisplayImageOptions.Builder defaultOptionsBuilder() {
		// Defaults cache on disk but not in memory, show a fixed failure drawable, and decode with
		// power-of-two downsampling.
		return new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false)
				.showImageOnFail(R.drawable.v2_image_load_failed).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
	}

	public static ImageSize getScreenSize() {
		return screenSize;
	}

}
