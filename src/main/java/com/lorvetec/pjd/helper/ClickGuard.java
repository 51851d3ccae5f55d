/*
 * Debounces clicks through shared static state. A click is accepted only if at least 500 ms have
 * passed since the last accepted one, and a longer given span applies only to repeated clicks on
 * the same view.
 */
package com.lorvetec.pjd.helper;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.SoftReference;

public final class ClickGuard {

    private static long lastClickTime = 0;
    private static SoftReference lastView = null;

    public static boolean tryClick() {
        return tryClick(null, 500);
    }

    public static synchronized boolean tryClick(View view, int timeSpan) {
        if (timeSpan < 500) {
            timeSpan = 500;
        }
        // A new view, or none remembered, gets the 500 ms minimum.
        if (view != null && (lastView == null || lastView.get() != view)) {
            timeSpan = 500;
        }
        long timeD = Math.abs(SystemClock.elapsedRealtime() - lastClickTime);
        if (timeD >= timeSpan) {
            lastClickTime = SystemClock.elapsedRealtime();
            if (view != null) {
                if (lastView == null || lastView.get() != view) {
                    lastView = new SoftReference(view);
                }
            } else {
                lastView = null;
            }
            return true;
        } else {
            return false;
        }
    }

}
