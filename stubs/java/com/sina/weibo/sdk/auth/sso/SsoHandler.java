// Stand-in for the Weibo sign-in SDK's SsoHandler. authorize() hands the user over to the Weibo
// sign-in screen (an activity started for result with REQUEST_CODE_SSO_AUTH); its result comes back
// through authorizeCallBack: RESULT_OK with the extras "uid", "access_token", "expires_in" (and, for
// the profile UsersAPI.show returns, "screen_name", "gender", "avatar_large", "location") completes the
// sign-in with those values; any other result is the user cancelling.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    public static final String ACTION_SSO = "com.sina.weibo.sdk.action.SSO";

    private final Activity activity;
    private final WeiboAuth weiboAuth;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
        this.weiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(ACTION_SSO);
        intent.putExtra("appKey", weiboAuth.getAppKey());
        intent.putExtra("redirectUri", weiboAuth.getRedirectUrl());
        intent.putExtra("scope", weiboAuth.getScope());
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        WeiboAuthListener l = listener;
        listener = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("uid") == null) {
            l.onCancel();
            return;
        }
        Bundle values = data.getExtras();
        UsersAPI.signedIn(values);
        l.onComplete(values);
    }
}
