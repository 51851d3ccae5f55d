/*
 * Unchecked error that ApiClient.sendPost reports when no network is available.
 */
package com.lorvetec.pjd.net2;

public class NoNetworkException extends RuntimeException {

	public NoNetworkException() {
		super("网络不给力");
	}

}
