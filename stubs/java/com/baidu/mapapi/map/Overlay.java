// Stand-in for the Baidu map SDK's Overlay: common type of everything in MapView.getOverlays().
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
    /** Draws this overlay on the stand-in MapView. */
    void draw(Canvas canvas, MapView view) {
    }
}
