/*
 * Unchecked exception carrying a Response and using its message; a null response throws
 * NullPointerException.
 */
package com.lorvetec.pjd.net;

/**
 * 应答异常.
 * 
 */
public class ResponseException extends RuntimeException {
	private final Response response;
	
	public ResponseException(Response response) {
		super(response.getMessage());
		this.response = response;
	}
}
