/*
 * Keeps one shared estimate of server time: the last synced server time and the local clock
 * reading taken at that moment.
 */
package com.lorvetec.pjd.helper;

import java.util.Date;

public final class ServerClock {

    private static ServerClock instance = new ServerClock();
    private long localTimestamp = 0;
    private long serverTime = 0;

    private ServerClock() {

    }

    public static ServerClock getInstance() {
        return instance;
    }

    public void syncTime(final Date date) {
        synchronized (this) {
            serverTime = date.getTime();
            localTimestamp = System.currentTimeMillis();
        }
    }

    public long currentTime() {
        synchronized (this) {
            // Example: synced to 10,000 at local 9,000, a local reading of 9,500 gives 10,500;
            // before any sync it returns local time.
            return System.currentTimeMillis() + serverTime - localTimestamp;
        }
    }

}
