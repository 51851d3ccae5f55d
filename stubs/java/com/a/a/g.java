// Stand-in for the obfuscated analytics SDK's main class (com.a.a.g): every call only appends a
// line to the in-memory EVENTS list (tests can read or clear it) and does nothing else.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class g {
    /** Recorded calls, e.g. "resume:MainActivity", "eventStart:foo", "error:java.lang.Exception". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    static void record(String event) {
        EVENTS.add(event);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    /** Page resumed. */
    public static void b(Context context) {
        record("resume:" + name(context));
    }

    /** Page paused. */
    public static void a(Context context) {
        record("pause:" + name(context));
    }

    /** Event or page started. */
    public static void a(String id) {
        record("eventStart:" + id);
    }

    /** Event or page ended. */
    public static void b(String id) {
        record("eventEnd:" + id);
    }

    public static void a(boolean flag) {
        record("flagA:" + flag);
    }

    public static void b(boolean flag) {
        record("flagB:" + flag);
    }

    public static void c(boolean flag) {
        record("flagC:" + flag);
    }

    /** SDK set up with the application. */
    public static void c(Context context) {
        record("init:" + name(context));
    }

    /** Error report. */
    public static void a(Context context, Throwable error) {
        record("error:" + (error == null ? "null" : error.getClass().getName()));
    }
}
