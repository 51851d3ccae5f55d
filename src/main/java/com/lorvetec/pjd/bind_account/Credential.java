/*
 * Mutable holder for an authorization from a third-party platform: the platform, its token and
 * openId, and an expiry given both as a long and as a Date. Callers fill it through setters.
 * AccountBindingManager indexes it by platform and sends it to the server when binding.
 */
package com.lorvetec.pjd.bind_account;

import java.util.Date;

/**
 * 授权的信息
 */

public class Credential {

	private Platform platform;
	private String token;
	private String openId;
	private long expireTime;
	private Date expireDate;

	/**
	 * @return 第三方平台返回的token
	 */
	public String getToken() {
		return token;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public Platform getPlatform() {
		return platform;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * @return token的过期时间
	 */
	public long getExpireTime() {
		return expireTime;
	}

	/**
	 * @return 平台返回的openId
	 */
	public String getOpenId() {
		return openId;
	}

}
