/*
 * Sends the app's HTTP requests through one AsyncHttpClient built from a ServerConfig, which also
 * supplies the cookie store when one is set. Relative paths are resolved against the base URL
 * before sending. sendPost logs in debug builds and checks connectivity. It then either reports a
 * NoNetworkException at once or wraps the listener with CallbackHandlerAdapter, so the parsed JSON
 * reaches onResponse. sendGet passes its handler to the client unchanged.
 */
package com.lorvetec.pjd.net2;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.ResponseListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class ApiClient {
    private final ServerConfig config;
    private final AsyncHttpClient client;

    public ApiClient(ServerConfig config) {
        this.config = config;

        client = new AsyncHttpClient();
        // The client's default cookie store is replaced only when the config provides a non-null
        // one.
        if (this.config.getCookieStore() != null) {
            client.setCookieStore(this.config.getCookieStore());
        }
    }

    private String toAbsoluteUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp://")) {
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            url = config.getBaseUrl() + url;
        }
        return url;
    }

    public static void logRequest(String url, RequestParams params) {
        if (EnvConfig.isDebug()) {
            String p = (params == null) ? "" : params.toString();
            // Only the first line of the parameter text is logged, so "a=1\nb=2" becomes "a=1...".
            // A newline at index 0 leaves the text whole.
            int n = p.indexOf("\n");
            if (n > 0)
                p = p.substring(0, n) + "...";
            AppLog.verbose("request " + url + ", " + p);
        }
    }

    public ServerConfig getConfig() {
        return config;
    }

    public void sendPost(String url, RequestParams params, final ResponseListener resultListener) {
        if (EnvConfig.isDebug()) {
            logRequest(url, params);
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            if (resultListener != null) {
                // Without a network the listener is called right away on the caller's thread, and
                // nothing is sent.
                resultListener.onResponse(new ErrorResponse(new NoNetworkException()));
            }
        } else {
            client.post(toAbsoluteUrl(url), params, CallbackHandlerAdapter.wrap(resultListener));
        }
    }

    public void sendGet(String url, ResponseHandlerInterface resultListener) {
        client.get(toAbsoluteUrl(url), resultListener);
    }
    
}
