/*
 * Runs app startup on an AsyncTask thread in three stages: version check with index-ad refresh,
 * database upgrade, then auto-login. It first hands a version fetch to AppManager and waits until
 * the callback reports completion, then runs the stages. Between stages it checks whether the task
 * was cancelled. state and stage are updated along the way, so callers can see where startup
 * stopped, and finally turns a state still at Startuping into Abort. A successful auto-login is
 * published as progress, which starts friend and blacklist sync on the UI thread.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseException;
import com.lorvetec.pjd.net.StatusResponse;
import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.prefs.IntPref;
import com.lorvetec.pjd.session.LoginManager;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.helper.NetworkUtils;

public class PjdBootstrap extends AsyncTask {
	private BootState state = BootState.Unstart;
	/* 网络不给力，无法获取IndexAd和最新版本号 */
	boolean networkOk = true;

	private Response result;
	private int runCount = 0;
	private UpgradeStage stage;
	private UpdateChecker upgradeChecker;

	protected Response startInBackground(Context... params) {
		this.runCount++;
		this.state = BootState.Startuping;
		try {
			Context context = params[0];
			// networkOk can also be cleared by BootstrapCallback when the fetch times out; the
			// auto-login stage reads it later.
			networkOk = NetworkUtils.isNetworkAvailable();
			if (networkOk) {
				BootstrapCallback callback = new BootstrapCallback(this,
						context);
				AppManager.getInstance().post2(new StartRunnable(this, callback));
				// Polls every 10 ms. The loop ends only after the callback's completed flag is
				// set, for example by handleFailure.
				while (!callback.isCompleted()) {
					Thread.sleep(10);
				}
			}

			if (isCancelled()) {
				return null;
			}

			result = runStartupChecks(context);

		} catch (Exception e) {
			AppLog.error(e);
		} finally {
			// Completed or Abort states set inside runStartupChecks are kept; only an unfinished
			// Startuping becomes Abort.
			if (state == BootState.Startuping) {
				state = BootState.Abort;
			}
		}

		return result;
	}

	private Response runStartupChecks(Context context) {
		// 先检查客户端版本更新
		AppLog.verbose("PjdBootstrap: \u7248\u672c\u68c0\u67e5");
		stage = UpgradeStage.AppUpgrade;
		if (networkOk) {
			// A forced update stops startup here with state still Startuping, so finally records
			// Abort while stage stays AppUpgrade.
			if (getUpgradeChecker().isForceUpdate()) {
				return null;
			}

			applyIndexAd();
		}

		if (isCancelled()) {
			return null;
		}

		// 升级内部数据库
		AppLog.verbose("PjdBootstrap: \u6570\u636e\u5e93\u5347\u7ea7");
		stage = UpgradeStage.DbUpgrade;
		DatabaseHelper.upgrade();
		if (isCancelled()) {
			return null;
		}

		// Runs after the database upgrade and records the current version code.
		updateLocalData();

		// 如果有帐户资料，自动登录
		AppLog.verbose("PjdBootstrap: \u81ea\u52a8\u767b\u5f55");
		stage = UpgradeStage.AutoLogin;
		if (LoginManager.hasSavedCredentials()) {
			MemberManager.resyncLocal();
			// A device with no network and a reachable network with an unresponsive server are
			// logged apart, but both abort.
			if (!NetworkUtils.isNetworkAvailable()) {
				state = BootState.Abort;
				AppLog.verbose("PjdBootstrap: \u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u65e0\u6cd5\u81ea\u52a8\u767b\u5f55");
				return null;
			} else if (!networkOk) {
				state = BootState.Abort;
				AppLog.verbose("PjdBootstrap: \u670d\u52a1\u5668\u4e0d\u5728\u7ebf\uff0c\u65e0\u6cd5\u81ea\u52a8\u767b\u5f55");
				return null;
			} else {
				// 只有两次登录之间间隔3分钟以上才重新自动登录
				if (Math.abs(System.currentTimeMillis()
						- MemberManager.getUserSettings().getLastLoginTime()) > 180000L) {
					if (LoginManager.hasSavedCredentials()) {
						try {
							LoginManager.autoLogin();
						} catch (ResponseException e) {
							state = BootState.Abort;
							AppLog.verbose("PjdBootstrap: \u81ea\u52a8\u767b\u5f55\u5931\u8d25\uff1a"
									+ e.getMessage());
							return null;
						}
						// AsyncTask delivers this to onProgressUpdate on the UI thread, where
						// handleProgress matches the message text.
						publishProgress(new Response[] { new StatusResponse(true, 0,
								"autoLoginSuccessed") });
					}
				}

				state = BootState.Completed;
			}
		} else {
			// Without saved credentials the state stays Startuping, so finally marks the run as
			// Abort.
			AppLog.verbose("PjdBootstrap: \u65e0\u6cd5\u81ea\u52a8\u767b\u5f55\uff0c\u6ca1\u6709\u81ea\u52a8\u767b\u5f55\u4fe1\u606f");
		}
		return null;
	}

	private void applyIndexAd() {
		if (BootstrapHelper.isAppVersionChanged()) {
			ImageCache.clearTypeDirectory(ImageType.IndexAd);
			BootstrapHelper.saveIndexAd();
		}
	}

	private void updateLocalData() {
		IntPref versionPref = AppPrefs.getAppVersionCode();
		int version = BootstrapHelper.getAppVersion().getCode();
		try {
			// Gets the previously stored and current version codes. A failure is only logged, and
			// the pref is still updated, so the guard is not retried for the same version.
			PhotoVersionGuard.guardPhotoVersion(versionPref.getValue(),
					version);
		} catch (Exception e) {
			AppLog.error(e);
		}
		versionPref.setValue(Integer.valueOf(version));
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return startInBackground((Context) params[0]);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		handleProgress((Response[]) values);
	}

	protected void handleProgress(Response... progress) {
		if ("autoLoginSuccessed".equals(progress[0].getMessage())) {
			LoginManager.syncFriendsAndBlacklist(null, false);
		}
	}

	public boolean isNetworkOk() {
		return networkOk;
	}

	public UpgradeStage getStage() {
		return stage;
	}

	public Response getResult() {
		return result;
	}

	public boolean isStartuping() {
		return this.state == BootState.Startuping;
	}

	public boolean isCompleted() {
		return this.state == BootState.Completed;
	}

	/**
	 * True when startup stopped during the database stage, for example when DatabaseHelper.upgrade
	 * throws and finally sets Abort.
	 */
	public boolean isDbUpgradeAborted() {
		return this.stage == UpgradeStage.DbUpgrade
				&& this.state == BootState.Abort;
	}

	public UpdateChecker getUpgradeChecker() {
		if (upgradeChecker == null) {
			upgradeChecker = new UpdateChecker();
		}

		return upgradeChecker;
	}
}
