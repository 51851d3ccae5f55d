/*
 * Holds a listener and a response and delivers one to the other when run; LoginHelper.notifyResult
 * posts it through AppManager.
 */
package com.lorvetec.pjd.login;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;

final class ResultTask implements Runnable {
	final ResponseListener callback;
	final Response result;

	ResultTask(ResponseListener callback, Response result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.onResponse(result);
	}
}
