// Stand-in for the Baidu map SDK's MapController: moves and zooms its MapView. Programmatic moves
// do not call the MKMapViewListener.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenterInternal(point);
    }

    public void setZoom(float zoom) {
        mapView.setZoomInternal(zoom);
    }
}
