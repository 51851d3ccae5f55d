/*
 * Forwards the verify-code request's reply, success or failure, to the caller listener held by its
 * SendCodeCallback via LoginHelper.notifyResult.
 */
package com.lorvetec.pjd.login;

import com.lorvetec.pjd.net.AbstractResponseListener;
import com.lorvetec.pjd.net.Response;

class VerifyCallback extends AbstractResponseListener {
	final SendCodeCallback parent;

	VerifyCallback(SendCodeCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(Response response) {
		LoginHelper.notifyResult(parent.callback, response);
	}

}
