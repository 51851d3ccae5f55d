/*
 * Each static method logs the page's simple class name or the event id at verbose level, then
 * passes the same Context or id to a matching method of g.
 */
package com.lorvetec.pjd.tracking;

import android.content.Context;

import com.a.a.g;
import com.lorvetec.pjd.net.AppLog;

public class EventTracker {

    public static void onPageResume(Context context) {
        AppLog.verbose(context.getClass().getSimpleName());
        g.b(context);
    }

    public static void onEventStart(String eventId) {
        AppLog.verbose(eventId);
        g.a(eventId);
    }

    public static void onPagePause(Context context) {
        AppLog.verbose(context.getClass().getSimpleName());
        g.a(context);
    }

    public static void onEventEnd(String eventId) {
        AppLog.verbose(eventId);
        g.b(eventId);
    }
}
