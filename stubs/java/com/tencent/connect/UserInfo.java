// Stand-in for the QQ sign-in SDK's UserInfo: getUserInfo answers with the profile of the signed-in
// user, built from what was given at sign-in ("nickname", "gender", "figureurl_qq_2", "city").
package com.tencent.connect;

import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Bundle profile = token.isSessionValid() ? Tencent.profileOf(token.getOpenId()) : null;
        if (profile == null) {
            listener.onError(new UiError(100030, "not signed in", null));
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("nickname", profile.getString("nickname", ""));
            response.put("gender", profile.getString("gender", ""));
            response.put("figureurl_qq_2", profile.getString("figureurl_qq_2", ""));
            response.put("city", profile.getString("city", ""));
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
