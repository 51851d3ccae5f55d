/*
 * Static helpers that forward to g: init passes getChannel's value as a string to a_2.a, then
 * three false flags and the application; reportError forwards a context and throwable.
 */
package com.lorvetec.pjd.tracking;

import android.content.Context;

import com.a.a.g;
import com.lorvetec.pjd.android.AppManager;

public final class AppAnalytics {

    public static void init() {
        com.a.a.a_2.a(String.valueOf(AppManager.getApp().getChannel()));
        g.c(false);
        g.b(false);
        g.a(false);
        g.c(AppManager.getApp());
    }

    public static void reportError(Context context, Throwable ex) {
        g.a(context, ex);
    }
}
