/*
 * Holds the base URL, cookie store and auto-login path that an ApiClient uses.
 */
package com.lorvetec.pjd.net2;

import org.apache.http.client.CookieStore;

public final class ServerConfig {
    private String baseUrl;
    private String autoLoginPath = "account/autoLogin";
    private CookieStore cookieStore;

    public ServerConfig(String baseUrl, CookieStore cookieStore) {
        this.cookieStore = cookieStore;

        setBaseUrl(baseUrl);
    }

    private void setBaseUrl(String url) {
        if (url == null || url.endsWith("/")) {
            this.baseUrl = url;
        } else {
            this.baseUrl = url + "/";
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public String getAutoLoginPath() {
        return autoLoginPath;
    }

    public String getAutoLoginUrl() {
        return getBaseUrl() + getAutoLoginPath();
    }

}
