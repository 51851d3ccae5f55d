/*
 * Response whose success flag is fixed at construction and independent of the code. The
 * one-argument constructor leaves code 0 and message null, and data can be attached later through
 * setData.
 */
package com.lorvetec.pjd.net;

/**
 * Status code only.
 *
 */
public class StatusResponse implements Response {
	private final boolean success;
	private String message;
	private int code;
	private Object data;
	
	public StatusResponse(boolean success) {
		this.success = success;
	}
	
	public StatusResponse(boolean success2, int code2, String message2) {
		this.success = success2;
		this.code = code2;
		this.message = message2;
	}

	@Override
	public String getMessage() {
		return message;
	}
	
	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}
	
	@Override
	public Object getData() {
		return data;
	}
}
