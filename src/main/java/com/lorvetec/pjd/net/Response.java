/*
 * Common shape of every reply: message, numeric code, success flag and attached data.
 */
package com.lorvetec.pjd.net;

public interface Response {
	String getMessage();
	int getCode();
	boolean isSuccess();
	Object getData();
}
