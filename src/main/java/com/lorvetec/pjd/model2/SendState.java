/*
 * Sending outcome codes: Sending 1, Success 8, Failed 9, with no reverse lookup.
 */
package com.lorvetec.pjd.model2;

public enum SendState {
	Sending(1),
	Success(8),
	Failed(9);
	
	private int code;
	
	private SendState(int code2) {
		code = code2;
	}
	
	public int getCode() {
		return code;
	}
}
