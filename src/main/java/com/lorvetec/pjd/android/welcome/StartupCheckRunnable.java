/*
 * Runnable posted to the activity's main-thread handler so each startup status check runs on the
 * UI thread.
 */
package com.lorvetec.pjd.android.welcome;

class StartupCheckRunnable implements Runnable {
    final StartupActivity activity;

    StartupCheckRunnable(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkStartupStatus();
    }
}
