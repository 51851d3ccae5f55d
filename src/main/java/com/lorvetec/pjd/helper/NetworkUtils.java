/*
 * Asks the system ConnectivityManager, through the application context, for the active network.
 * isNetworkAvailable checks only that one exists and is connected or connecting. getNetworkType
 * classifies it as Wi-Fi or, for mobile data, by its extra info.
 */
package com.lorvetec.pjd.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lorvetec.pjd.android.AppManager;

/**
 * Class Goal: Network Utilities.
 */
public final class NetworkUtils {

    /**
     * Check if there is any connectivity.
     *
     * @return True if is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppManager.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    @SuppressLint("DefaultLocale")
    public static NetworkType getNetworkType() {
        NetworkType type = NetworkType.NONE;
        ConnectivityManager manager = (ConnectivityManager) AppManager.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager.getActiveNetworkInfo();
        // No active network, or a type other than mobile or Wi-Fi, leaves NONE.
        if (active != null) {
            if (active.getType() == ConnectivityManager.TYPE_MOBILE) { // 判断是否为移动网络
                // 进一步判断是否为中国移动
                String ai = active.getExtraInfo();
                // A mobile connection with empty extra info also stays NONE. "cmnet" in any letter
                // case gives CMNET, and any other value gives WAP.
                if (!TextUtils.isEmpty(ai)) {
                    if (ai.toLowerCase().equals("cmnet")) {
                        type = NetworkType.CMNET;
                    } else {
                        type = NetworkType.WAP;
                    }
                }
            } else if (active.getType() == ConnectivityManager.TYPE_WIFI) { // 判断是否为WIFI
                type = NetworkType.WIFI;
            }
        }

        return type;
    }

}
