// Stand-in for the Weibo sign-in SDK's UsersAPI: show() answers with the profile of a signed-in user
// (JSON "screen_name", "gender" m/f, "avatar_large", "location"), built from what was given at sign-in.
package com.sina.weibo.sdk.openapi;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UsersAPI {
    private static final Map<String, Bundle> PROFILES = new HashMap<String, Bundle>();

    private final Oauth2AccessToken accessToken;

    public UsersAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** Called by the stand-in SsoHandler with a sign-in's result values. */
    public static void signedIn(Bundle values) {
        PROFILES.put(values.getString("uid"), values);
    }

    public void show(long uid, RequestListener listener) {
        Bundle profile = accessToken != null && accessToken.isSessionValid() ? PROFILES.get(String.valueOf(uid)) : null;
        if (profile == null) {
            listener.onWeiboException(new WeiboException("invalid_access_token"));
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", uid);
            json.put("screen_name", profile.getString("screen_name", ""));
            json.put("gender", profile.getString("gender", "n"));
            json.put("avatar_large", profile.getString("avatar_large", ""));
            json.put("location", profile.getString("location", ""));
            listener.onComplete(json.toString());
        } catch (JSONException e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
