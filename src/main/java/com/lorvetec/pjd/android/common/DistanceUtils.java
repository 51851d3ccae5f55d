/*
 * Converts between meters and longitude/latitude differences on a sphere of radius 6370693.5 m,
 * with x as longitude and y as latitude in degrees and GeoPoint values in millionths of a degree.
 * The distance is a flat approximation in which the longitude gap is scaled by the cosine of the
 * first point's latitude only. The meter-to-degree helpers divide by half the circumference, π
 * times that radius, further scaled by the latitude's cosine for longitude. For example, 1000 m
 * gives about 0.009° of latitude, and about 0.018° of longitude at 60°.
 */
package com.lorvetec.pjd.android.common;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtils {
    /**
     * 计算2个经纬度之间的距离. 返回单位为米
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        double lat1 = 0.01745329252 * y1;
        double lat2 = 0.01745329252 * y2;

        double lon1 = 0.01745329252 * x1;
        double lon2 = 0.01745329252 * x2;

        // 地球半径(米)
        double R = 6370693.5;

        // 计算经度的差值
        double dLon = lon1 - lon2;

        // 保证角度差不超过180度
        if (dLon > 3.14159265359) {
            // Wraps the gap the short way round, so 350° becomes 10°; the sign does not matter
            // because the gap is squared.
            dLon = 6.28318530712 - dLon;
        } else if (dLon < -3.14159265359) {
            dLon = 6.28318530712 + dLon;
        }

        // 所在纬度圈的半径
        double prefix = R * Math.cos(lat1);

        // 纬度方向的距离
        double postfix = R * (lat1 - lat2);

        // On the equator, a 1° longitude gap gives about 111190 m.
        return Math.sqrt((dLon * prefix) * (dLon * prefix) + postfix * postfix);
    }


    /**
     * 把米数换算为纬度差(度).
     *
     * @param meters 距离(米)
     * @return 纬度差
     */
    public static double metersToLatitudeDegrees(int meters) {
        // 地球半周长
        double circumference = 2.0014123897873566E7;

        // 半周数
        double circles = meters / circumference;

        // 度数
        return 180 * circles;
    }

    /**
     * 在给定点的纬度上把米数换算为经度差(度).
     *
     * @param geo    经纬度
     * @param meters 距离(米)
     * @return 经度差
     */
    public static double metersToLongitudeDegrees(GeoPoint geo, int meters) {
        // 纬度修正
        double prefix = Math.cos(geo.getLatitudeE6() / 1E6 * 0.01745329252);

        // 所在纬度圈的半周长
        double circumference = prefix * 6370693.5 * 3.14159265359;

        // 半周数
        double circles = meters / circumference;

        // 度数
        return 180 * circles;
    }

    public static double distance(GeoPoint p1, GeoPoint p2) {
        return distance(p1.getLongitudeE6() / 1E6, p1.getLatitudeE6() / 1E6, p2.getLongitudeE6() / 1E6,
            p2.getLatitudeE6() / 1E6);
    }
}
