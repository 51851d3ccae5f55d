// Stand-in for the Baidu map SDK's MyLocationOverlay: holds the current fix and draws it as a dot.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
    private final MapView mapView;
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        if (data == null) {
            return;
        }
        GeoPoint p = new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6));
        Point px = view.getProjection().toPixels(p, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(px.x, px.y, 8 * view.getResources().getDisplayMetrics().density, paint);
    }
}
