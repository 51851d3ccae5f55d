// Stand-in for the Baidu map SDK's MapView (the map renderer): a plain View that keeps a centre, a
// zoom level and overlays, converts points to and from pixels, pans on drag and sends taps to the
// overlays. No tiles are drawn, only markers.
//
// Projection: linear (plate carree) around the centre. At zoom z one pixel is
// 360 / (256 * 2^z) degrees, both in latitude and in longitude (the whole world is 256 * 2^z
// pixels wide). So getLatitudeSpan() = height * that * 1e6 and getLongitudeSpan() = width * that
// * 1e6. Before the view is laid out (width or height 0) the display size is used instead.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The Baidu SDK's MapView renders map tiles in a Mercator projection. Pixel positions and spans
 * from this stub match a real map only near the centre.
 */
public class MapView extends View {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private GeoPoint center = new GeoPoint(39915000, 116404000);
    private float zoom = 12f;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private MKMapViewListener listener;
    private boolean builtInZoomControls;

    private float downX, downY, lastX, lastY;
    private boolean dragging;

    private final Projection projection = new Projection() {
        @Override
        public GeoPoint fromPixels(int x, int y) {
            double dpp = degreesPerPixel();
            double lat = center.getLatitudeE6() / 1e6 - (y - viewHeight() / 2.0) * dpp;
            double lon = center.getLongitudeE6() / 1e6 + (x - viewWidth() / 2.0) * dpp;
            return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
        }

        @Override
        public Point toPixels(GeoPoint point, Point out) {
            if (out == null) {
                out = new Point();
            }
            double dpp = degreesPerPixel();
            out.x = (int) Math.round(viewWidth() / 2.0
                    + (point.getLongitudeE6() - center.getLongitudeE6()) / 1e6 / dpp);
            out.y = (int) Math.round(viewHeight() / 2.0
                    - (point.getLatitudeE6() - center.getLatitudeE6()) / 1e6 / dpp);
            return out;
        }
    };

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the flag is stored and no zoom buttons appear, unlike the SDK's MapView, which shows
     * them.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public MapController getController() {
        return controller;
    }

    /**
     * The manager argument is ignored here.
     */
    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    /** Visible height in millionths of a degree. */
    public int getLatitudeSpan() {
        return (int) Math.round(viewHeight() * degreesPerPixel() * 1e6);
    }

    /** Visible width in millionths of a degree. */
    public int getLongitudeSpan() {
        return (int) Math.round(viewWidth() * degreesPerPixel() * 1e6);
    }

    public Projection getProjection() {
        return projection;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Only the overlays and listener are dropped; the SDK's destroy also releases the map engine.
     */
    public void destroy() {
        overlays.clear();
        listener = null;
    }

    /**
     * onPause and onResume do nothing here, whereas the SDK's pause and resume the map's
     * rendering.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    void setCenterInternal(GeoPoint point) {
        if (point != null) {
            center = point;
            invalidate();
        }
    }

    void setZoomInternal(float z) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
        invalidate();
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    private int viewWidth() {
        if (getWidth() > 0) {
            return getWidth();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private int viewHeight() {
        if (getHeight() > 0) {
            return getHeight();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this);
        }
    }

    /** Drag pans the map (then onMapMoveFinish); a tap goes to the overlays. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                dragging = true;
            }
            if (dragging) {
                double dpp = degreesPerPixel();
                double lat = center.getLatitudeE6() / 1e6 + (event.getY() - lastY) * dpp;
                double lon = center.getLongitudeE6() / 1e6 - (event.getX() - lastX) * dpp;
                center = new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                dragging = false;
                if (listener != null) {
                    listener.onMapMoveFinish();
                }
            } else {
                performClick();
                dispatchTap((int) event.getX(), (int) event.getY());
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                if (listener != null) {
                    listener.onMapMoveFinish();
                }
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    private void dispatchTap(int x, int y) {
        List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
        float radius = 24 * getResources().getDisplayMetrics().density;
        Point px = new Point();
        // topmost overlay first; the last item added wins within an overlay
        for (int o = snapshot.size() - 1; o >= 0; o--) {
            if (!(snapshot.get(o) instanceof ItemizedOverlay)) {
                continue;
            }
            ItemizedOverlay overlay = (ItemizedOverlay) snapshot.get(o);
            for (int i = overlay.size() - 1; i >= 0; i--) {
                OverlayItem item = overlay.getItem(i);
                if (item.getPoint() == null) {
                    continue;
                }
                projection.toPixels(item.getPoint(), px);
                Drawable d = overlay.markerOf(item);
                int h = d != null ? Math.max(d.getIntrinsicHeight(), 0) : 0;
                // markers are anchored at their bottom centre; test against the marker's middle
                if (Math.hypot(x - px.x, y - (px.y - h / 2.0)) <= Math.max(radius, h / 2.0)) {
                    if (overlay.onTap(i)) {
                        return;
                    }
                    break;
                }
            }
        }
        GeoPoint point = projection.fromPixels(x, y);
        for (int o = snapshot.size() - 1; o >= 0; o--) {
            if (snapshot.get(o) instanceof ItemizedOverlay
                    && ((ItemizedOverlay) snapshot.get(o)).onTap(point, this)) {
                return;
            }
        }
    }
}
