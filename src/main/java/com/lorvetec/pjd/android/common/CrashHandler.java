/*
 * Handles uncaught exceptions by logging, reporting to analytics and then restarting the app. The
 * first two steps sit in separate try blocks, so a failure in either still lets the restart run.
 */
package com.lorvetec.pjd.android.common;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.tracking.AppAnalytics;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            AppLog.error(ex);
        }
        catch (Exception e) {}

        try {
            AppAnalytics.reportError(AppManager.getApp(), ex);
        }
        catch (Exception e) {}

        AppManager.getInstance().restartApp();
    }

}
