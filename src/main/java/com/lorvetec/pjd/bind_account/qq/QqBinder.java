/*
 * Drives QQ login through the Tencent SDK. authorize opens the login UI, and the host activity
 * forwards its result to handleActivityResult. QqLoginListener then hands the JSON reply to
 * onLogin, which primes the SDK with the token and publishes a Credential. cancel uses that token
 * to request the profile, and QqUserInfoListener passes the reply to onUserInfo, which publishes
 * an AccountInfo.
 */
package com.lorvetec.pjd.bind_account.qq;

import android.app.Activity;
import android.content.Intent;

import com.lorvetec.pjd.bind_account.AccountBinder;
import com.lorvetec.pjd.bind_account.AccountInfo;
import com.lorvetec.pjd.bind_account.Credential;
import com.lorvetec.pjd.bind_account.Platform;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.Date;

import org.json.JSONObject;

/**
 * 腾讯QQ账号的登录授权
 */
public class QqBinder extends AccountBinder {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private static final String SCOPE = "get_user_info";

	private final Tencent tencent;

	public QqBinder(Activity activity) {
		super(activity, Platform.Qq);
		tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
	}

	@Override
	public void authorize() {
		tencent.login(getActivity(), SCOPE, new QqLoginListener(this));
	}

	/**
	 * 取得QQ用户资料(昵称、性别、头像、城市)，通过notifyAccount通知
	 */
	@Override
	public void cancel() {
		new UserInfo(getActivity(), tencent.getQQToken())
				.getUserInfo(new QqUserInfoListener(this));
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The SDK routes the result to the QqLoginListener passed in authorize.
		return tencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 登录成功的应答: openid, access_token, expires_in(秒)
	 */
	void onLogin(JSONObject json) {
		String openId = json.optString("openid");
		String token = json.optString("access_token");
		String expiresIn = json.optString("expires_in");
		// Setting the openid and token on the SDK instance is what lets the later profile request
		// in cancel use getQQToken, so cancel must follow a successful onLogin.
		tencent.setOpenId(openId);
		tencent.setAccessToken(token, expiresIn);

		Credential credential = new Credential();
		credential.setPlatform(getPlatform());
		credential.setOpenId(openId);
		credential.setToken(token);
		// expires_in must be numeric or parseLong throws; e.g. "7776000" is kept as 7776000
		// seconds and gives an expire date 7,776,000,000 ms (90 days) from now.
		credential.setExpireTime(Long.parseLong(expiresIn));
		credential.setExpireDate(new Date(System.currentTimeMillis()
				+ credential.getExpireTime() * 1000));
		this.credential = credential;
		notifyCredential(credential);
	}

	/**
	 * 用户资料的应答: nickname, gender(男/女), figureurl_qq_2(头像), city
	 */
	void onUserInfo(JSONObject json) {
		AccountInfo info = new AccountInfo();
		info.setAvatarUrl(json.optString("figureurl_qq_2"));
		info.setScreenName(json.optString("nickname"));
		// Only "男" counts as male; any other value, including a missing gender, gives false.
		info.setMale("男".equals(json.optString("gender")));
		info.setCity(json.optString("city"));
		notifyAccount(info);
	}
}
