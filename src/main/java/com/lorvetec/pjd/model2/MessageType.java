/*
 * Message kinds whose integer codes are not contiguous; fromType scans every value and returns
 * null for unlisted codes such as 1 or 3.
 */
package com.lorvetec.pjd.model2;

public enum MessageType {
	Broadcast(0),
	FriendRequest(2),
	FriendApprove(6),
	GoldGain(8),
	GoldConsume(9),
	FriendInfoChanged(10);
	
	private int type;
	private MessageType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * 由类型值找出枚举.
	 */
	public static MessageType fromType(int type) {
		for (MessageType e : MessageType.values()) {
			if (e.getType() == type) {
				return e;
			}
		}
		return null;
	}
}
