/*
 * Decides when to upload the position: after a move of over 300 m once 10 s have passed since the
 * last request, or after an hour whatever the distance. The distance is measured from the
 * last-coordinate fields, and the sent coordinates go to LocationCallback together with this
 * reporter.
 */
package com.lorvetec.pjd.android.common;

import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.api.ApiRequests;
import com.loopj.android.http.RequestParams;

/**
 * 位置上报的助手类.
 *
 */
public class LocationReporter {

    // 最后上报成功的坐标
    double lastLongitude = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE marks that no report has succeeded yet; reportLocation checks only the
     * longitude for it.
     */
    double lastLatitude = Integer.MIN_VALUE;

    // 最后请求位置报告的时间
    private long lastRequestTime = 0;

    /**
     * 报告地理位置.
     *
     * @param loc 当前位置
     */
    public void reportLocation(MapLocation loc) {
        double longitude = loc.getLongitude();
        double latitude = loc.getLatitude();

        // 计算与上一次发送的坐标之间的距离, 首次上报时视为超出距离阈值
        double meters = 301;

        if (lastLongitude != Integer.MIN_VALUE) {
            meters = DistanceUtils.distance(lastLongitude, lastLatitude, longitude, latitude);
        }


        // 系统时间被回拨时重置
        if (lastRequestTime > System.currentTimeMillis()) {
            lastRequestTime = 0;
        }

        // 位置变动超过300米并且与最后发送时间大于10秒, 或者间隔大于1小时, 就发送通知
        if (meters > 300 && System.currentTimeMillis() - lastRequestTime > 10000
            || System.currentTimeMillis() - lastRequestTime > 3600000L) {

            RequestParams params = new RequestParams();
            params.put("lon", "" + longitude);
            params.put("lat", "" + latitude);

            // 先记录请求时间
            lastRequestTime = System.currentTimeMillis();

            // Because the request time was recorded before sending, calls that arrive while this
            // request is pending are throttled.
            ApiRequests.send("", params, new LocationCallback(this, longitude, latitude));
        }
    }
}
