/*
 * Wraps one API request so that a first answer with code 1 leads to an automatic login from saved
 * credentials and, if that succeeds, one resend of the original request. The same object handles
 * the original request, the auto-login and the resend. tokenRefreshed tells onResponse which of
 * them answered, and retryCount limits re-login to the first attempt.
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.net2.ApiClient;
import com.lorvetec.pjd.net2.BaseJsonHandler;
import com.lorvetec.pjd.session.LoginManager;
import com.lorvetec.pjd.session.MemberManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class RefreshingRequest extends BaseJsonHandler {
    private final ApiClient client;
    private final ResponseListener callback;
    private final String path;
    private final RequestParams params;
    /**
     * True only while the auto-login answer is awaited; execute clears it, so the resent request's
     * answer is handled as an ordinary response.
     */
    private boolean tokenRefreshed = false;
    /**
     * Counts execute calls: 1 for the first send and 2 after a successful re-login, so a second
     * code 1 goes to the callback instead of triggering another login.
     */
    private int retryCount = 0;

    public RefreshingRequest(ApiClient client, String path, RequestParams params,
                             ResponseListener callback) {
        this.client = client;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Returns false without sending when no credentials are saved, which lets the original
     * response reach the callback.
     */
    private boolean refreshToken(ResponseListener callback) {
        if (!LoginManager.hasSavedCredentials()) {
            return false;
        }
        tokenRefreshed = true;
        RequestParams params = LoginManager.buildCredentialParams();
        client.sendPost(client.getConfig().getAutoLoginPath(), params, callback);
        return true;
    }

    public void execute() {
        retryCount++;
        tokenRefreshed = false;
        client.sendPost(path, params, this);
    }

    public void onResponse(Response response) {
        if (response.isSuccess()) {
            // Every successful answer, including the auto-login itself, records the current time
            // in the user settings.
            MemberManager.getUserSettings().setLastSuccessTime(System.currentTimeMillis());
        }
        if (tokenRefreshed) {
            try {
                // A JSON error while handling the auto-login result becomes an ErrorResponse,
                // which is then passed to the callback unless it reports success.
                LoginManager.handleAutoLoginResult(response);
            } catch (JSONException e) {
                response = new ErrorResponse(e);
            }
            // after a successful auto login the original request is sent again
            if (response.isSuccess()) {
                execute();
                return;
            } else if (response.getCode() == 10) {
                ((JsonResponse) response).setCode(1);
            }
        } else if (retryCount == 1 && response != null && response.getCode() == 1) {
            // first attempt answered with code 1: log in again before giving up
            if (refreshToken(this)) {
                return;
            }
        }
        // An auto-login answered with code 10 reaches the callback with its code set to 1.
        // Otherwise the callback receives whichever response arrived last.
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
