/*
 * Keeps the installed app version and one server config cache shared by the bootstrap classes.
 * getAppVersion reads the package once and stores the last saved index-ad version as its count.
 * fetchLatestOrCached either hands the fresh cached config to the callback or sends a version
 * check, and LatestVersionCallback then replaces cachedConfig. The query methods go through
 * getConfig, which builds a default config from the installed version until a server response
 * arrives. saveIndexAd stores the server's tags and rank, so later isAppVersionChanged calls
 * compare against the saved value.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.PjdApplication;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.model.CountedItem;
import com.lorvetec.pjd.model.ExtendedInfo;
import com.lorvetec.pjd.model.PostDraft;
import com.lorvetec.pjd.model.DraftRecord;
import com.lorvetec.pjd.session.FlaggedCallback;
import com.lorvetec.pjd.api.AppVersionApi;
import com.lorvetec.pjd.helper.DeviceInfo;

import org.apache.http.util.TextUtils;

import java.util.List;

public final class BootstrapHelper {
	/**
	 * Package-private so that LatestVersionCallback can overwrite it after each successful version
	 * check.
	 */
	static DraftRecord cachedConfig = null;
	private static CountedItem appVersion;

	public static CountedItem getAppVersion() {
		if (appVersion == null) {
			try {
				PackageInfo packageInfo = getPackageInfo2();
				appVersion = new CountedItem(packageInfo.versionCode,
						packageInfo.versionName);
				// The count holds the index-ad version last stored by saveIndexAd, not anything
				// read from the package.
				appVersion.setCount(AppPrefs.getInt("indexAdVersionCode"));
			} catch (PackageManager.NameNotFoundException e) {
				AppLog.error(e);
			}
		}

		return appVersion;
	}

	private static ExtendedInfo createRequest(boolean forced) {
		PostDraft info = DeviceInfo.collectDeviceInfo();
		ExtendedInfo request = new ExtendedInfo(info);
		// The request carries the saved index-ad version as its level and the forced flag as
		// enabled.
		request.setLevel(getAppVersion().getCount());
		request.setEnabled(forced);
		return request;
	}

	public static void fetchLatest(FlaggedCallback callback) {
		fetchLatestOrCached(false, callback);
	}

	/**
	 * 如果数据过期，则从服务器获取数据
	 */
	public static void fetchLatestOrCached(boolean forced,
			FlaggedCallback callback) {
		// 10800000 ms is 3 hours; with Math.abs, a clock set backwards is also measured by
		// distance, so an entry dated 1 hour ahead still counts as fresh.
		long expiration = 10800000;

		// 之前已经获取过数据，并且没有过期
		if (!forced && (cachedConfig != null)
				&& Math.abs(System.currentTimeMillis()
						- cachedConfig.getCreatedAt()) <= expiration) {
			try {
				// Exceptions thrown by the callback are logged here and not passed on to the
				// caller.
				callback.onResult(cachedConfig);
			} catch (Exception e) {
				AppLog.error(e);
			}

			return;
		}

		ExtendedInfo request = createRequest(forced);
		AppVersionApi.checkAppVersion(request, new LatestVersionCallback(
				callback.getContext(), callback));
	}

	static DraftRecord getConfig() {
		if (cachedConfig == null) {
			cachedConfig = new DraftRecord();
			cachedConfig.setCount(getAppVersion().getCode());
			cachedConfig.setSubtitle(getAppVersion().getLabel());
			cachedConfig.setRank(getAppVersion().getCount());
		}

		return cachedConfig;
	}

	public static String getConfigValue() {
		return getConfig().getTitle();
	}

	public static boolean isAppVersionChanged() {
		// Compares the saved index-ad version with the server's rank. For example, saved 3 and
		// server 4 gives true. Before any fetch, getConfig copies the rank from the same count, so
		// the result is false.
		return getAppVersion().getCount() != getConfig().getRank();
	}

	public static boolean hasNotice() {
		return !TextUtils.isEmpty((getConfig().getContent()));
	}

	public static boolean hasUpdateFlag() {
		return !TextUtils.isEmpty((getConfig().getContent()));
	}

	public static boolean isForceUpdate() {
		// Only the exact content "force" counts; any other non-empty content makes hasNotice true
		// but not this.
		return "force".equals(getConfig().getContent());
	}

	public static PackageInfo getPackageInfo2() throws PackageManager.NameNotFoundException {
		PjdApplication app = AppManager.getApp();
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
	}

	public static void saveIndexAd() {
		DraftRecord config = cachedConfig;
		if (config == null) {
			return;
		}

		List tags = config.getTags();
		// If the config has no tags, nothing is saved, so the version stays unchanged and
		// isAppVersionChanged stays true for this config.
		if ((tags == null) || (tags.size() == 0)) {
			return;
		}

		AppPrefs.saveIndexAdImages(tags);
		AppPrefs.setInt("indexAdVersionCode", config.getRank());
		// Also updates the in-memory count, so isAppVersionChanged turns false for the same config
		// without a restart.
		getAppVersion().setCount(config.getRank());
	}
}
