/*
 * Runnable that sends the last saved log through ExceptionReporter. Outside debug builds,
 * AppManager schedules it 30 seconds after the app comes to the foreground.
 */
package com.lorvetec.pjd.android;

import com.lorvetec.pjd.bootstrap.ExceptionReporter;

class SyncTask implements Runnable {
    final AppManager appManager;

    SyncTask(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void run() {
        new ExceptionReporter().reportLastLog();
    }
}
