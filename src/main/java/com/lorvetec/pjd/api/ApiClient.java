/*
 * Sends POST requests through one lazily created synchronous HTTP client. Each request is logged
 * first, and when no network is available a RuntimeException is thrown instead of sending.
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.helper.NetworkUtils;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

/**
 * 网络访问类
 * 
 */
public class ApiClient {
	private static SyncHttpClient client;

	private static SyncHttpClient getClient() {
		if (client == null) {
			client = new SyncHttpClient();
		}
		return client;
	}

	public static RequestHandle post3(String urlString, RequestParams params, ResponseHandlerInterface res) {
		com.lorvetec.pjd.net2.ApiClient.logRequest(urlString, params);
		if (NetworkUtils.isNetworkAvailable()) {
			// Because the client is synchronous, the request runs on the calling thread and the
			// handler has finished before post returns.
			return getClient().post(urlString, params, res);
		}
		throw new RuntimeException("网络不给力");
	}

}
