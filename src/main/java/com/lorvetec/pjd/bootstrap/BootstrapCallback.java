/*
 * Handles a failed startup version fetch: it sets the completed flag that PjdBootstrap polls on,
 * and clears bootstrap.networkOk when the message mentions a timeout.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.FlaggedCallback;

class BootstrapCallback extends FlaggedCallback {
	final PjdBootstrap bootstrap;

	BootstrapCallback(PjdBootstrap bootstrap, Context context) {
		super(context);
		this.bootstrap = bootstrap;
	}

	@Override
	public boolean handleFailure(Response response) {
		// 请求超时算作网络不给力
		if (response.getMessage().indexOf("timed out") >= 0) {
			bootstrap.networkOk = false;
		}
		completed = true;
		return true;
	}
}
