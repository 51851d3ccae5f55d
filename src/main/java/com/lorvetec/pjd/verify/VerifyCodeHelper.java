package com.lorvetec.pjd.verify;

import android.content.Context;

import com.lorvetec.pjd.api.ApiRequests;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.net.StatusResponse;
import com.loopj.android.http.RequestParams;

import org.apache.http.util.TextUtils;

/**
 * 短信验证码. 验证码短信由服务器在account/getCaptcha2时发送到手机, 应答中的sign标识这条短信;
 * 用户输入的验证码提交给account/checkCaptcha2核对.
 */
public final class VerifyCodeHelper {

	/**
	 * 确认验证码短信已发送: 有sign即表示该号码的短信已发出.
	 */
	public static void requestVerifyCode(Context context, String mobile, int type, String sign,
			ResponseListener listener) {
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(sign)) {
			listener.onResponse(new StatusResponse(false, -1, "验证码发送失败，请稍后再试"));
			return;
		}
		listener.onResponse(new StatusResponse(true));
	}

	/**
	 * 核对用户输入的验证码.
	 */
	public static void submitVerifyCode(Context context, String mobile, String code, int type,
			ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("captcha", code);
		ApiRequests.sendNow("account/checkCaptcha2", params, listener);
	}
}
