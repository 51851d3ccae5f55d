package com.lorvetec.pjd.bind_account;

/**
 * 各第三方平台绑定后的消息接收接口
 */
public interface BindingListener {

	/**
	 * 已经绑定账号后的通知
	 */
	void onAccountInfo(AccountInfo accountInfo);

	/**
	 * 授权成功后的通知
	 */
	void onCredential(Credential credential);
}
