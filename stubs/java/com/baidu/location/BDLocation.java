// Stand-in for the Baidu location SDK's BDLocation: one fix (made by the stand-in LocationClient).
package com.baidu.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fixes are immutable and can only be made inside this package. Unlike the Baidu SDK's BDLocation,
 * this stub has no public constructor or setters.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String city;
    private final String district;
    private final String addrStr;

    BDLocation(double latitude, double longitude, float radius, float direction, String city,
            String district, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees. */
    public float getDerect() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String toJsonString() {
        try {
            JSONObject o = new JSONObject();
            o.put("latitude", latitude);
            o.put("longitude", longitude);
            o.put("radius", (double) radius);
            o.put("direction", (double) direction);
            o.put("city", city);
            o.put("district", district);
            o.put("addr", addrStr);
            return o.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
