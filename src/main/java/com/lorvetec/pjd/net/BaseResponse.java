/*
 * Response that always reports success; the code comes from the int constructor or defaults to 0,
 * while message and data stay null.
 */
package com.lorvetec.pjd.net;

/**
 * 基类.
 * 
 */
public class BaseResponse implements Response {
	private String message;
	private int code;
	private Object data;
	
	public BaseResponse() {
		
	}
	
	public BaseResponse(int code2) {
		this.code = code2;
	}
	
	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public boolean isSuccess() {
		return true;
	}

	@Override
	public Object getData() {
		return data;
	}
}
