/*
 * Friendship states with stable integer codes 0 to 4; fromCode scans values() in order and returns
 * null for any other code, for example 5.
 */
package com.lorvetec.pjd.model2;

/**
 * 好友状态.
 * 
 */
public enum FriendStatus {
	Stranger(0),
	InBlacklist(1),
	Friend(2),
	WaitMeAccept(3),
	WaitHeAccept(4);

	private final int code;

	private FriendStatus(int c) {
		this.code = c;
	}

	/**
	 * 根据枚举码作为key, 返回枚举值. 若未找到, 则返回null.
	 */
	public static FriendStatus fromCode(int code) {
		for (FriendStatus e : FriendStatus.values()) {
			if (e.getCode() == code) {
				return e;
			}
		}
		return null;
	}
	
	public int getCode() {
		return code;
	}
}
