/*
 * Timer task that runs on the Timer's background thread; each tick calls the activity, which posts
 * the real status check to the UI thread.
 */
package com.lorvetec.pjd.android.welcome;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
    final StartupActivity activity;

    PollTimerTask(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onTimerTick();
    }
}
