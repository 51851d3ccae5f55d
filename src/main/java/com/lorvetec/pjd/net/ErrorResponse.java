/*
 * Failed Response wrapping a Throwable: isSuccess is always false, the code defaults to 0 unless
 * passed in, and the message is derived from the throwable.
 */
package com.lorvetec.pjd.net;

import org.apache.http.util.TextUtils;

/**
 * 错误应答.
 * 
 */
public class ErrorResponse implements Response {
	private int code = 0;
	private Throwable throwable;
	private Object data;
	
	public ErrorResponse(int code, Throwable throwable) {
		this.code = code;
		this.throwable = throwable;
	}
	
	public ErrorResponse(Throwable throwable) {
		this.throwable = throwable;
	}
	
	public ErrorResponse(Throwable throwable, Object data2) {
		this.throwable = throwable;
		this.data = data2;
	}

	@Override
	public String getMessage() {
		// With no throwable the message is "failure"; an exception whose message is null or empty
		// yields its simple class name, for example IOException.
		if (throwable == null) {
			return "failure";
		} else {
			String msg = throwable.getMessage();
			if (TextUtils.isEmpty(msg)) {
				msg = throwable.getClass().getSimpleName();
			}
			return msg;
		}
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

	@Override
	public Object getData() {
		return data;
	}
	
	public Throwable getThrowable() {
		return throwable;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Code and throwable are printed on separate CRLF-terminated lines, with "null" shown when
		// there is no throwable.
		builder.append("statusCode=").append(code).append("\r\n");
		builder.append("throwable=").append(String.valueOf(throwable)).append("\r\n");
		return builder.toString();
	}
}
