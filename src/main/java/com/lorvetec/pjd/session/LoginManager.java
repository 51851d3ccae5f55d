/*
 * Manages sign-in for the session: manual login through LoginTask, blocking and asynchronous
 * auto-login from the saved uid and key preferences, and friend and blacklist sync. A successful
 * manual login saves the uid and key, sets the current member, applies local state, forces a sync
 * and signals app foreground. Both auto-login paths share lastAutoLoginTime as a ten-second
 * throttle. Their results go through handleAutoLoginResult, which clears the saved credentials on
 * failure code 10.
 */
package com.lorvetec.pjd.session;

import android.os.Build;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.LoginInfoStore;
import com.lorvetec.pjd.bootstrap.BootstrapHelper;
import com.lorvetec.pjd.helper.NetworkType;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.helper.NumberParser;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.NameEntry;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseException;
import com.lorvetec.pjd.net.StatusResponse;
import com.lorvetec.pjd.net2.JsonResultHandler;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.api.ApiClient;
import com.lorvetec.pjd.api.ApiRequests;
import com.lorvetec.pjd.api.MemberApi;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public final class LoginManager { 

	/**
	 * 上次发起自动登陆的时间，10秒内不重复自动登陆
	 */
	static long lastAutoLoginTime = 0;

	/**
	 * 处理登陆响应的用户信息（含同步）
	 */
	public static MemberInfo handleLoginResponse(JsonResponse result) throws JSONException {
		MemberInfo info = MemberApi.getMemberInfo(result);
		// The uid and key saved here are what hasSavedCredentials and buildCredentialParams read
		// for later auto-login.
		AppPrefs.setAutoLoginUid(String.valueOf(info.getId()));
		AppPrefs.setAutoLoginKey(AccountApi.getKey(result.getJson()));
		MemberManager.setCurrentMember(info);
		MemberManager.getUserSettings().setLastLoginTime(System.currentTimeMillis());
		MemberManager.applyLocalState();

		// Passing manual=true bypasses the sync interval check, so every login refreshes friends
		// and the blacklist.
		syncFriendsAndBlacklist(null, true);

		AppManager.getInstance().onAppForeground();
		return info;
	}

	/**
	 * 同步执行自动登陆，失败时抛出异常
	 */
	public static void autoLogin() {

		AppLog.debug("autoLoginForAppStartBySyncWebService called. autoLoginMillseconds=" + lastAutoLoginTime);

		// A call within 10 seconds of the last attempt returns silently; for example, one made 4
		// seconds later does nothing.
		if (Math.abs(System.currentTimeMillis() - lastAutoLoginTime) < 10000) {
			return;
		}
		// The stamp is set before the credential check, so a failed check also blocks retries for
		// ten seconds.
		lastAutoLoginTime = System.currentTimeMillis();

		if (!hasSavedCredentials()) {
			throw new ResponseException(new StatusResponse(false, 0, "Cannot auto login"));
		}

		RequestParams params = buildCredentialParams();

		params.put("w", 1);

		params.put("ov", Build.VERSION.SDK_INT); // os version
		params.put("av", BootstrapHelper.getAppVersion().getLabel());

		JsonResultHandler result = new JsonResultHandler();
		// post3 fills the JsonResultHandler before returning, since its result is read right
		// after.
		ApiClient.post3(ApiRequests.getHttpConfig().getAutoLoginUrl(), params, result);

		// Once the blocking request returns, the stamp is reset so the next call is not throttled.
		lastAutoLoginTime = 0;
		try {
			handleAutoLoginResult(result.getResult());
		} catch (JSONException e) {
			throw new ResponseException(new ErrorResponse(e));
		}

		// Success handling already ran above; a failed result is thrown after a code 10 has
		// cleared the credentials.
		if (!result.getResult().isSuccess()) {
			throw new ResponseException(result.getResult());
		}
	}

	/**
	 * 处理自动登陆返回的结果，失败码为10时清除保存的登陆信息
	 */
	public static void handleAutoLoginResult(Response result) throws JSONException {

		AppLog.debug("handleAutoLoginResult called.");

		if (result.isSuccess()) {
			MemberInfo info = MemberApi.getMemberInfo(result);
			MemberManager.setCurrentMember(info);
			MemberManager.getUserSettings().setLastLoginTime(System.currentTimeMillis());
			AppManager.getInstance().onAppForeground();
		} else if (result.getCode() == 10) {
			AppPrefs.setAutoLoginKey(null);
			AppPrefs.setAutoLoginUid(null);
		}
	}

	public static void syncFriendsAndBlacklist(FlaggedCallback callback, boolean manual) {
		if (!manual) {
			// hour is the whole hours elapsed since the last contacts sync. Sync proceeds at 48 or
			// more on Wi-Fi, and at 144 or more on any other network; for example, 60 hours on
			// mobile returns while 60 on Wi-Fi syncs.
			int hour = (int) Math.abs((System.currentTimeMillis() - AppPrefs.getContactsSyncTime().getValue()) / (60 * 60 * 1000L));
			if (hour < 48 || NetworkUtils.getNetworkType() != NetworkType.WIFI && hour < 144)
				return;
		}

		AppLog.debug("好友同步");
		// With a null callback both tasks get a null context and no listener.
		MemberApi.getFriendList(new FriendSyncTask(callback == null ? null : callback.getContext(), callback));
		AppLog.debug("黑名单同步");
		MemberApi.getBlackList(new BlacklistSyncTask(callback == null ? null : callback.getContext(), callback));
	}

	public static void login(NameEntry loginInfo, ContextCallback callback) {
		AppLog.debug("login called.");
		AccountApi.login(loginInfo, new LoginTask(callback.getContext(), loginInfo, callback));
	}

	public static NameEntry getCurrentUser() {
		return LoginInfoStore.loadLoginInfo();
	}

	/**
	 * 开始异步自动登陆
	 */
	public static void autoLoginAsync() {
		if (Math.abs(System.currentTimeMillis() - lastAutoLoginTime) < 10000) {
			return;
		}
		lastAutoLoginTime = System.currentTimeMillis();

		if (!hasSavedCredentials()) {
			AppLog.warn("cannot auto login");
			return;
		}

		RequestParams params = buildCredentialParams();

		ApiRequests.sendNow(ApiRequests.getHttpConfig().getAutoLoginUrl(), params, new AutoLoginCallback());
	}

	/**
	 * 是否保存了有效的登陆信息
	 */
	public static boolean hasSavedCredentials() {
		// The uid must parse to a positive number and the key must be non-null.
		return NumberParser.parseInt(AppPrefs.getAutoLoginUid()) > 0 && AppPrefs.getAutoLoginKey() != null;
	}

	/**
	 * Both auto-login paths send k (key), u (uid) and md=1; autoLogin adds w, ov and av on top.
	 */
	public static RequestParams buildCredentialParams() {
		String ident = AppPrefs.getAutoLoginKey();
		String userId = AppPrefs.getAutoLoginUid();

		RequestParams params = new RequestParams();
		params.add("k", ident);
		params.add("u", userId);
		params.add("md", "1");

		return params;
	}

}
