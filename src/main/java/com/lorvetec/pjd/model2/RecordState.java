/*
 * Record lifecycle states with codes 0 to 2, Unknown being 0; fromCode scans every value and
 * returns null for any other code.
 */
package com.lorvetec.pjd.model2;

/**
 * 记录状态.
 * 
 */
public enum RecordState {
	Unknown(0),
	/** 已删除 */
	Deleted(1),
	
	/** 已过期 */
	Expired(2);
	
	private int code;
	
	private RecordState(int code2) {
		code = code2;
	}
	
	public int getCode() {
		return code;
	}

	/**
	 * 根据枚举码作为key, 返回枚举值. 若未找到, 则返回null.
	 */
	public static RecordState fromCode(int code) {
		for (RecordState e : RecordState.values()) {
			if (e.getCode() == code) {
				return e;
			}
		}
		return null;
	}
}
