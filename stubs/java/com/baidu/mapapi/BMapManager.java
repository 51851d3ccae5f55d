// Stand-in for the Baidu map SDK's BMapManager (engine lifecycle). Offline: init always succeeds and
// never calls the listener (a permission callback would make the app record an error state).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private final Context context;
    private MKGeneralListener listener;
    private boolean initialized;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        initialized = true;
        return true;
    }

    /** Returns false until init succeeded. */
    public boolean start() {
        started = initialized;
        return started;
    }

    public boolean stop() {
        boolean was = started;
        started = false;
        return was;
    }

    public void destroy() {
        started = false;
        initialized = false;
        listener = null;
    }
}
