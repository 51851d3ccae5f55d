/*
 * Runnable that asks AppManager's location provider for a new fix with startLocation(false). It is
 * queued on the handler when the app comes to the foreground.
 */
package com.lorvetec.pjd.android;

class LocateTask implements Runnable {
    final AppManager appManager;

    LocateTask(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void run() {
        appManager.getMapLocator().startLocation(false);
    }
}
