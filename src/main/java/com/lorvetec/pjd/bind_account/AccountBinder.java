/*
 * Base class for third-party account binders. Subclasses implement authorization, cancellation and
 * activity-result handling. This class holds the activity and platform and forwards account info
 * and credentials to a BindingListener. The constructor registers the activity as that listener
 * when the activity implements BindingListener, and setListener replaces it.
 */
package com.lorvetec.pjd.bind_account;

import android.app.Activity;
import android.content.Intent;

public abstract class AccountBinder {
	private final Activity activity;
	private final Platform platform;
	public Credential credential;
	private BindingListener listener;

	public AccountBinder(Activity activity, Platform platform) {
		this.platform = platform;
		this.activity = activity;
		if (activity instanceof BindingListener) {
			setListener((BindingListener) activity);
		}
	}

	/**
	 * 处理登录授权后的返回处理
	 */
	public abstract boolean handleActivityResult(int requestCode,
			int resultCode, Intent data);

	/**
	 * 取消
	 */
	public abstract void cancel();

	/**
	 * 开始登录认证
	 */
	public abstract void authorize();

	public Credential getCredential() {
		return credential;
	}

	/**
	 * Both notify methods do nothing when no listener is set.
	 */
	public void notifyAccount(AccountInfo accountInfo) {
		if (listener != null) {
			this.listener.onAccountInfo(accountInfo);
		}
	}

	public void notifyCredential(Credential credential) {
		if (listener != null) {
			this.listener.onCredential(credential);
		}
	}

	public void setListener(BindingListener listener) {
		this.listener = listener;
	}

	public Platform getPlatform() {
		return platform;
	}

	public Activity getActivity() {
		return activity;
	}

}
