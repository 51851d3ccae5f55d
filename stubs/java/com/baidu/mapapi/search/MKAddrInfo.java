// Stand-in for the Baidu search SDK's geocode / reverse-geocode result.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    /** 0 = geocode (address to point) result, 1 = reverse-geocode (point to address) result. */
    public int type;
    public GeoPoint geoPt;
    public String strAddr;
    public MKGeocoderAddressComponent addressComponents;
}
