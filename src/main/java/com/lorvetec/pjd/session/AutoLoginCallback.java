/*
 * Handles the asynchronous auto-login response: it clears the ten-second throttle stamp, then
 * passes the result to LoginManager and logs any exception instead of throwing it.
 */
package com.lorvetec.pjd.session;

import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net2.BaseJsonHandler;

/**
 * 自动登陆回调
 */
final class AutoLoginCallback extends BaseJsonHandler { 
	@Override		
	public void onResponse(Response result) {
		LoginManager.lastAutoLoginTime = 0;
		try {
			LoginManager.handleAutoLoginResult(result);
		} catch (Exception e) {
			AppLog.error(e);
		}
	}
}
