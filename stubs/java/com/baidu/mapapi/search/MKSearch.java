// Stand-in for the Baidu search service (MKSearch). Works offline: answers come from a small
// in-memory table of places (test hook addPlace/clearPlaces) and are delivered to the listener
// asynchronously on the main Looper, like a network reply.
//  - geocode(address, city): a place registered under that address (or else the city) name ->
//    onGetAddrResult(type 0, geoPt = its point, error 0); unknown name -> (null, ERROR_NOT_FOUND).
//  - reverseGeocode(point): result type 1 holding the given point; city/district/address are those
//    of the nearest registered place within 0.05 degrees, else empty strings.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
    /** Error code passed with a null result when a geocode finds nothing. */
    static final int ERROR_NOT_FOUND = 100;

    private static final int NEAR_E6 = 50000;
    private static final List<String[]> PLACES = new ArrayList<String[]>();
    private static final List<GeoPoint> PLACE_POINTS = new ArrayList<GeoPoint>();

    private MKSearchListener listener;

    /** Test hook: registers a place known to geocode (by name) and reverse geocode (by point). */
    public static synchronized void addPlace(String name, int latitudeE6, int longitudeE6,
            String city, String district, String address) {
        PLACES.add(new String[] { name, city, district, address });
        PLACE_POINTS.add(new GeoPoint(latitudeE6, longitudeE6));
    }

    /** Test hook: forgets all places. */
    public static synchronized void clearPlaces() {
        PLACES.clear();
        PLACE_POINTS.clear();
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Returns 0 when the request was queued, -1 without a listener. */
    public int geocode(String address, String city) {
        MKAddrInfo info = null;
        synchronized (MKSearch.class) {
            int i = indexOfName(address);
            if (i < 0) {
                i = indexOfName(city);
            }
            if (i >= 0) {
                info = new MKAddrInfo();
                info.type = 0;
                info.geoPt = PLACE_POINTS.get(i);
                info.strAddr = PLACES.get(i)[3];
                info.addressComponents = component(PLACES.get(i)[1], PLACES.get(i)[2]);
            }
        }
        return deliver(info, info == null ? ERROR_NOT_FOUND : 0);
    }

    /** Returns 0 when the request was queued, -1 without a listener or point. */
    public int reverseGeocode(GeoPoint point) {
        if (point == null) {
            return -1;
        }
        MKAddrInfo info = new MKAddrInfo();
        info.type = 1;
        info.geoPt = point;
        info.strAddr = "";
        info.addressComponents = component("", "");
        synchronized (MKSearch.class) {
            long best = Long.MAX_VALUE;
            for (int i = 0; i < PLACE_POINTS.size(); i++) {
                GeoPoint p = PLACE_POINTS.get(i);
                long dLat = Math.abs((long) p.getLatitudeE6() - point.getLatitudeE6());
                long dLon = Math.abs((long) p.getLongitudeE6() - point.getLongitudeE6());
                if (dLat <= NEAR_E6 && dLon <= NEAR_E6 && dLat + dLon < best) {
                    best = dLat + dLon;
                    info.strAddr = PLACES.get(i)[3];
                    info.addressComponents = component(PLACES.get(i)[1], PLACES.get(i)[2]);
                }
            }
        }
        return deliver(info, 0);
    }

    private static int indexOfName(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = PLACES.size() - 1; i >= 0; i--) {
            if (name.equals(PLACES.get(i)[0])) {
                return i;
            }
        }
        return -1;
    }

    private static MKGeocoderAddressComponent component(String city, String district) {
        MKGeocoderAddressComponent c = new MKGeocoderAddressComponent();
        c.city = city;
        c.district = district;
        return c;
    }

    private int deliver(final MKAddrInfo info, final int error) {
        final MKSearchListener l = listener;
        if (l == null) {
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetAddrResult(info, error);
            }
        });
        return 0;
    }
}
