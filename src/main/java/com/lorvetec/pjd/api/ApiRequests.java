/*
 * Holds the one ApiClient shared by the API classes and routes each request either straight to it
 * or through a RefreshingRequest. init must run first, since client stays null until then.
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.net2.ApiClient;
import com.lorvetec.pjd.net2.ServerConfig;
import com.lorvetec.pjd.session.MemberManager;
import com.loopj.android.http.RequestParams;

public final class ApiRequests {
    private static ApiClient client;

    public static ServerConfig getHttpConfig() {
        return client.getConfig();
    }

    public static void init(ServerConfig config) {
        client = new ApiClient(config);
    }

    /**
     * During a MemberManager sync, and for the auto-login path itself, requests are posted
     * directly. Everything else is wrapped in RefreshingRequest, so the auto-login is never
     * wrapped by the logic that sends it.
     */
    public static void send(String path, RequestParams params, ResponseListener callback) {
        if (MemberManager.isSyncing()) {
            sendNow(path, params, callback);
        } else if (client.getConfig().getAutoLoginPath().equals(path)) {
            client.sendPost(path, params, callback);
        } else {
            new RefreshingRequest(client, path, params, callback).execute();
        }
    }

    public static ApiClient getClient() {
        return client;
    }

    public static void sendNow(String path, RequestParams params, ResponseListener callback) {
        client.sendPost(path, params, callback);
    }
}
