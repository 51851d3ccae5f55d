/*
 * Build-wide settings: a debug switch that is off, and the production server configuration built
 * for the "product" environment.
 */
package com.lorvetec.pjd.bootstrap;

/**
 * 环境配置
 *
 */
public final class EnvConfig {

    /**
     * 是否开启调试功能
     */
    private static final Boolean debugEnabled = false;

    // 生产环境服务器配置
    public static final ServerConfig productConfig = new ServerConfig("product");

    /**
     * A null flag counts as off.
     */
    public static boolean isDebug() {
        return debugEnabled == null ? false : debugEnabled;
    }

}
