// Stand-in for the QQ sign-in SDK's Tencent entry point. login() hands the user over to the QQ sign-in
// screen (an activity started for result with REQUEST_LOGIN); its result comes back through
// onActivityResult: RESULT_OK with the extras "openid", "access_token", "expires_in" (and, for the
// profile that UserInfo returns, "nickname", "gender", "figureurl_qq_2", "city") completes the login
// with a response built from them; any other result is the user cancelling.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";

    /** Profiles of the users signed in through the stand-in, by open id. */
    static final Map<String, Bundle> PROFILES = new HashMap<String, Bundle>();

    private final QQToken token;
    private IUiListener loginListener;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        this.loginListener = listener;
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("client_id", token.getAppId());
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || loginListener == null) {
            return false;
        }
        IUiListener listener = loginListener;
        loginListener = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("openid") == null) {
            listener.onCancel();
            return true;
        }
        Bundle extras = data.getExtras();
        PROFILES.put(extras.getString("openid"), extras);
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", extras.getString("openid"));
            response.put("access_token", extras.getString("access_token"));
            response.put("expires_in", extras.getString("expires_in", "7776000"));
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    /** The profile given at sign-in for this open id, or null. */
    public static Bundle profileOf(String openId) {
        return openId == null ? null : PROFILES.get(openId);
    }
}
