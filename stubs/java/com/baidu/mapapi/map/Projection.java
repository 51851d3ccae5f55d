// Stand-in for the Baidu map SDK's Projection: converts between screen pixels and map points for
// the current centre, zoom and size of a MapView (see MapView for the formula).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
    GeoPoint fromPixels(int x, int y);

    /** Fills out (or a new Point when out is null) and returns it. */
    Point toPixels(GeoPoint point, Point out);
}
