/*
 * Drives Weibo SSO login. authorize starts it, and the host activity forwards its results to
 * handleActivityResult. WeiboLoginListener then passes a valid token to onLogin, which keeps it
 * and publishes a Credential. cancel uses that stored token to request the user's profile, which
 * WeiboUserInfoListener parses and sends to onUserInfo.
 */
package com.lorvetec.pjd.bind_account.weibo;

import android.app.Activity;
import android.content.Intent;

import com.lorvetec.pjd.bind_account.AccountBinder;
import com.lorvetec.pjd.bind_account.AccountInfo;
import com.lorvetec.pjd.bind_account.Credential;
import com.lorvetec.pjd.bind_account.Platform;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;

import java.util.Date;

import org.json.JSONObject;

/**
 * 新浪微博账号的登录授权
 */
public class WeiboBinder extends AccountBinder {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "YOUR_WEIBO_REDIRECT_URL";
	private static final String SCOPE = "";

	private final SsoHandler ssoHandler;
	private Oauth2AccessToken accessToken;

	public WeiboBinder(Activity activity) {
		super(activity, Platform.Weibo);
		ssoHandler = new SsoHandler(activity, new WeiboAuth(activity,
				APP_KEY, REDIRECT_URL, SCOPE));
	}

	@Override
	public void authorize() {
		ssoHandler.authorize(new WeiboLoginListener(this));
	}

	/**
	 * 取得微博用户资料(昵称、性别、头像、所在地)，通过notifyAccount通知
	 */
	@Override
	public void cancel() {
		// accessToken is only set in onLogin, so this must follow a successful login; the uid must
		// also parse as a long.
		new UsersAPI(accessToken).show(Long.parseLong(accessToken.getUid()),
				new WeiboUserInfoListener(this));
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		// Always reports the result as handled, whatever its request code.
		return true;
	}

	void onLogin(Oauth2AccessToken token) {
		this.accessToken = token;

		Credential credential = new Credential();
		credential.setPlatform(getPlatform());
		credential.setOpenId(token.getUid());
		credential.setToken(token.getToken());
		// Converts the absolute expiry in milliseconds into seconds left; e.g. an expiry 3,600,000
		// ms after now gives 3600.
		credential.setExpireTime((token.getExpiresTime() - System
				.currentTimeMillis()) / 1000);
		credential.setExpireDate(new Date(token.getExpiresTime()));
		this.credential = credential;
		notifyCredential(credential);
	}

	/**
	 * 用户资料的应答: screen_name, gender(m/f), avatar_large(头像), location
	 */
	void onUserInfo(JSONObject json) {
		AccountInfo info = new AccountInfo();
		info.setAvatarUrl(json.optString("avatar_large"));
		info.setScreenName(json.optString("screen_name"));
		// Only "m" counts as male; "f" or a missing gender gives false.
		info.setMale("m".equals(json.optString("gender")));
		info.setCity(json.optString("location"));
		notifyAccount(info);
	}
}
