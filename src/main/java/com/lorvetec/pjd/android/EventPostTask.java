/*
 * Runnable that posts one stored event to the default EventBus on whichever thread runs it.
 * AppManager.postEvent uses it to reach its handler thread.
 */
package com.lorvetec.pjd.android;

import de.greenrobot.event.EventBus;

class EventPostTask implements Runnable {
    final AppManager appManager;
    final Object event;

    EventPostTask(AppManager appManager, Object event) {
        this.appManager = appManager;
        this.event = event;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(event);
    }
}
