/*
 * Handles the captcha check reply. On code 21 it waits until at least 3 seconds have passed since
 * startTime and checks once more. That second reply goes straight to the caller's listener, so
 * there is at most one retry.
 */
package com.lorvetec.pjd.login;

import com.lorvetec.pjd.net.AbstractResponseListener;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.api.AccountApi;

final class RetryCallback extends AbstractResponseListener {
	final long startTime;
	final String mobile;
	final int userType;
	final ResponseListener callback;

	RetryCallback(long startTime, String mobile, int userType, ResponseListener callback) {
		this.startTime = startTime;
		this.mobile = mobile;
		this.userType = userType;
		this.callback = callback;
	}

	@Override
	public void onResponse(Response response) {
		if (21 == response.getCode()) {
			// Remaining wait: started at time t with a reply at t+1200 gives 1800 ms; a reply
			// after t+3000 gives no sleep.
			long timeElapsed = startTime + 3000 - System.currentTimeMillis();
			if (timeElapsed > 0) {
				try {
					// This blocks whatever thread invoked onResponse; an interrupt just ends the
					// wait early.
					Thread.sleep(timeElapsed);
				} catch (InterruptedException e) {
				}
			}
			AccountApi.checkCaptcha(mobile, null, userType, callback);
		} else {
			callback.onResponse(response);
		}
	}
}
