/*
 * Creates the binder subclass that matches a platform.
 */
package com.lorvetec.pjd.bind_account;

import android.app.Activity;

import com.lorvetec.pjd.bind_account.qq.QqBinder;
import com.lorvetec.pjd.bind_account.weibo.WeiboBinder;
import com.lorvetec.pjd.bind_account.weixin.WeixinBinder;

/**
 * 各第三方账号绑定的帮助类
 */
public final class AccountBinderFactory {

	public static AccountBinder create(Platform platform, Activity activity) {
		if (platform == Platform.Weibo) {
			return new WeiboBinder(activity);
		} else if (platform == Platform.Qq) {
			return new QqBinder(activity);
		} else if (platform == Platform.Weixin) {
			return new WeixinBinder(activity);
		} else {
			// With the three Platform constants, this branch is reached only for a null platform.
			return null;
		}

	}

}
