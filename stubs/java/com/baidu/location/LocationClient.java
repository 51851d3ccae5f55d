// Stand-in for the Baidu location SDK's LocationClient (the device location service). Each start()
// delivers one fix to the registered listeners, posted to the main Looper (so a Robolectric test
// sees it after idling the main looper), unless stop() was called before it ran. The fix is read
// when the post runs, so a test may set it after start().
//
// The fix comes from a settable test point, first match wins:
//  1. setMockLocation(lat, lng[, city, district, address]) (resetMockLocation() undoes it);
//  2. system properties "pjd.mock.lat" / "pjd.mock.lng" (plus optional "pjd.mock.city",
//     "pjd.mock.district", "pjd.mock.addr");
//  3. the default: People's Square, Shanghai (31.230416, 121.473701), "上海市" / "黄浦区".
// Radius 30 m, direction 0.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final double DEFAULT_LAT = 31.230416;
    private static final double DEFAULT_LNG = 121.473701;
    private static final String DEFAULT_CITY = "上海市";
    private static final String DEFAULT_DISTRICT = "黄浦区";
    private static final String DEFAULT_ADDR = "上海市黄浦区人民大道";

    private static BDLocation mock;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Test hook: the fix every client delivers from now on (default city/district/address). */
    public static void setMockLocation(double latitude, double longitude) {
        setMockLocation(latitude, longitude, DEFAULT_CITY, DEFAULT_DISTRICT, DEFAULT_ADDR);
    }

    /** Test hook: the fix every client delivers from now on. */
    public static synchronized void setMockLocation(double latitude, double longitude,
            String city, String district, String address) {
        mock = new BDLocation(latitude, longitude, 30f, 0f, city, district, address);
    }

    /** Test hook: back to the system properties / the default fix. */
    public static synchronized void resetMockLocation() {
        mock = null;
    }

    static synchronized BDLocation currentFix() {
        if (mock != null) {
            return mock;
        }
        String lat = System.getProperty("pjd.mock.lat");
        String lng = System.getProperty("pjd.mock.lng");
        if (lat != null && lng != null) {
            try {
                return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()),
                        30f, 0f, System.getProperty("pjd.mock.city", DEFAULT_CITY),
                        System.getProperty("pjd.mock.district", DEFAULT_DISTRICT),
                        System.getProperty("pjd.mock.addr", DEFAULT_ADDR));
            } catch (NumberFormatException ignored) {
                // fall through to the default
            }
        }
        return new BDLocation(DEFAULT_LAT, DEFAULT_LNG, 30f, 0f, DEFAULT_CITY, DEFAULT_DISTRICT,
                DEFAULT_ADDR);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = currentFix();
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener l : copy) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
