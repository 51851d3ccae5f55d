/*
 * Supported third-party platforms, each with a numeric id and a display label.
 */
package com.lorvetec.pjd.bind_account;

/**
 * 社会化账号登录平台
 */
public enum Platform {
	// 绑定的平台序号
	Weibo(1, "新浪微博"), Qq(2, "腾讯QQ"), Weixin(3, "微信");

	private Platform(int id, String label) {
		this.id = id;
		this.label = label;
	}

	/**
	 * Scans the constants in order. For example, fromId(2) gives Qq, and an unknown id gives null.
	 */
	public static Platform fromId(int id) {
		for (Platform value : values()) {
			if (value.getId() == id) {
				return value;
			}
		}
		return null;
	}

	private int id;
	private String label;

	public int getId() {
		return id;
	}

	public String getLabel() {
		return this.label;
	}

}
