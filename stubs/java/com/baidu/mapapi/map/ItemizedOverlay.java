// Stand-in for the Baidu map SDK's ItemizedOverlay: a list of OverlayItems drawn on a MapView. The
// stand-in MapView calls onTap(int) for a tapped marker, otherwise onTap(GeoPoint, MapView).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
    private final Drawable defaultMarker;
    final MapView mapView;
    private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public void addItem(List<OverlayItem> list) {
        items.addAll(list);
    }

    /** The live item list (changes to it change the overlay). */
    public ArrayList<OverlayItem> getAllItem() {
        return items;
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    public int size() {
        return items.size();
    }

    /** A marker was tapped; true if handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** The map was tapped away from any marker; true if handled. */
    public boolean onTap(GeoPoint point, MapView view) {
        return false;
    }

    Drawable markerOf(OverlayItem item) {
        return item.marker != null ? item.marker : defaultMarker;
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        Point px = new Point();
        for (OverlayItem item : items) {
            Drawable d = markerOf(item);
            if (d == null || item.getPoint() == null) {
                continue;
            }
            view.getProjection().toPixels(item.getPoint(), px);
            int w = Math.max(d.getIntrinsicWidth(), 1);
            int h = Math.max(d.getIntrinsicHeight(), 1);
            // anchored at the bottom centre
            d.setBounds(px.x - w / 2, px.y - h, px.x + w - w / 2, px.y);
            d.draw(canvas);
        }
    }
}
