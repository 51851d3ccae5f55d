/*
 * Holds the server addresses for one environment: the API base URL, the five image and content
 * URLs, and the push host. The pjd.server system property overrides the environment. The name
 * "dev9" picks the test servers, and any other name picks production. Port 5050 and the 60-second
 * timeout are the same for every branch.
 */
package com.lorvetec.pjd.bootstrap;

/**
 * 服务器配置项
 *
 */
public class ServerConfig {

    public final String apiUrl;
    public final String avatarUrl;
    public final String chatUrl;
    public final String sharedHotelUrl;
    public final String photoUrl;
    public final String advUrl;

    public final String pushHost;
    public final int port = 5050;

    public final int timeoutSeconds = 60;

    ServerConfig(String env) {
        // 系统属性 pjd.server（如 "127.0.0.1:8080"）指定时，API、图片和推送都连到该服务器
        String server = System.getProperty("pjd.server");
        if (server != null && server.length() > 0) {
            // All content URLs are paths under the API base in this branch and in the "dev9"
            // branch.
            apiUrl = "http://" + server + "/";
            avatarUrl = apiUrl + "avatar/";
            chatUrl = apiUrl + "chat/";
            sharedHotelUrl = apiUrl + "sharedhotel/";
            photoUrl = apiUrl + "photo/";
            advUrl = apiUrl + "adv/";
            int colon = server.indexOf(':');
            // The push host is the part before the first colon; a value with no colon, such as
            // "myhost", is used whole.
            pushHost = colon >= 0 ? server.substring(0, colon) : server;
        } else if ("dev9".equals(env)) {
            // 测试服务器
            apiUrl = "http://www.devserver.example:8080/";
            avatarUrl = apiUrl + "avatar/";
            chatUrl = apiUrl + "chat/";
            sharedHotelUrl = apiUrl + "sharedhotel/";
            photoUrl = apiUrl + "photo/";
            advUrl = apiUrl + "adv/";
            pushHost = "www.devserver.example";
        } else {
            // 生产服务器
            apiUrl = "https://ap.appserver.example/";
            avatarUrl = "http://img.appserver.example/avatar/";
            chatUrl = "http://img.appserver.example/chat/";
            sharedHotelUrl = "http://img.appserver.example/sharedhotel/";
            photoUrl = "http://img.appserver.example/photo/";
            advUrl = "http://img.appserver.example/adv/";
            pushHost = "push.appserver.example";
        }
    }
}
