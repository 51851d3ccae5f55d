/*
 * Connection kinds returned by NetworkUtils.getNetworkType; NONE also covers unclassified
 * connections.
 */
package com.lorvetec.pjd.helper;

public enum NetworkType {
    NONE, WIFI, WAP, CMNET
}
