/*
 * Starts WeChat login by sending a SendAuth request through a registered IWXAPI. The reply comes
 * back through handleResponse, which publishes a Credential that holds the openId, with the auth
 * code as its token.
 */
package com.lorvetec.pjd.bind_account.weixin;

import android.app.Activity;
import android.content.Intent;

import com.lorvetec.pjd.bind_account.AccountBinder;
import com.lorvetec.pjd.bind_account.AccountInfo;
import com.lorvetec.pjd.bind_account.Credential;
import com.lorvetec.pjd.bind_account.Platform;
import com.lorvetec.pjd.widget.ToastHelper;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信账号的登录授权。微信的应答不经过onActivityResult，由页面收到WxResponseHolder后交给handleResponse。
 */
public class WeixinBinder extends AccountBinder {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String SCOPE = "snsapi_userinfo";
	private static final String STATE = "pjd_login";

	private final IWXAPI api;

	public WeixinBinder(Activity activity) {
		super(activity, Platform.Weixin);
		api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		// Registers APP_ID when the binder is built, before any authorize call sends a request.
		api.registerApp(APP_ID);
	}

	@Override
	public void authorize() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = SCOPE;
		req.state = STATE;
		api.sendReq(req);
	}

	/**
	 * 微信登录不提供用户资料，通知一个空的账号信息
	 */
	@Override
	public void cancel() {
		notifyAccount(new AccountInfo());
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Returns false so the caller treats every activity result as not WeChat's.
		return false;
	}

	/**
	 * 微信的登录应答: 成功时带openId与授权code
	 */
	public void handleResponse(BaseResp resp) {
		// Other response kinds are ignored.
		if (!(resp instanceof SendAuth.Resp)) {
			return;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Credential credential = new Credential();
			credential.setPlatform(getPlatform());
			credential.setOpenId(resp.openId);
			credential.setToken(((SendAuth.Resp) resp).code);
			this.credential = credential;
			notifyCredential(credential);
		} else if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
			ToastHelper.showToast("微信授权失败");
		}
	}
}
