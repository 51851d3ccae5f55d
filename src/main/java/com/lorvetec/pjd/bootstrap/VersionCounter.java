/*
 * Tracks a rising version number for one message stream against the last version read, and whether
 * a read is in progress. nextVersion issues versions and onVersionRead records them. beginReading
 * marks the current version as being read, and isReading drops that mark after 10500 ms. A
 * readingVersion of 0 means no read is in progress.
 */
package com.lorvetec.pjd.bootstrap;

import java.util.concurrent.atomic.AtomicInteger;

import com.lorvetec.pjd.net.AppLog;

public class VersionCounter {
    private final AtomicInteger version;
    private int haveReadVersion;
    /**
     * Version snapshot taken by beginReading; 0 means not reading.
     */
    private int readingVersion;
    private long readingStartTime;

    public VersionCounter() {
        version = new AtomicInteger();
        haveReadVersion = 0;
        readingStartTime = 0;
    }

    public int nextVersion() {
        return version.incrementAndGet();
    }

    /**
     * Clears the reading mark only when the read version matches it. Example: reading 3,
     * nextVersion gives 4, onVersionRead(3) clears the mark, and hasNewVersion is then true
     * because 4 > 3.
     */
    public void onVersionRead(int version) {
        AppLog.verbose("haveReadVersion=" + version);
        this.haveReadVersion = version;
        if (this.readingVersion == version) {
            // 已经读取完毕
            this.readingVersion = 0;
        }
    }

    public boolean hasNewVersion() {
        return version.get() > this.haveReadVersion;
    }

    /**
     * Has a side effect: once a read is older than 10500 ms it is cancelled, and false is
     * returned. Example: begun at 1000 ms, checked at 11600 ms, elapsed 10600 ms, so cancelled.
     */
    public boolean isReading() {
        if (this.readingVersion != 0) {
            if (System.currentTimeMillis() < readingStartTime) {
                // 系统时间回拨时重置起始时间
                readingStartTime = System.currentTimeMillis();
            }
            // 读取超时后取消读取状态
            if (System.currentTimeMillis() - readingStartTime > 10500) {
                cancelReading();
            }
            return this.readingVersion > 0;
        }
        return false;
    }

    /**
     * If no version has been issued yet the snapshot is 0, so isReading stays false.
     */
    public int beginReading() {
        // 记录正在读取的版本
        this.readingVersion = this.version.get();
        this.readingStartTime = System.currentTimeMillis();
        return this.readingVersion;
    }

    public void cancelReading() {
        AppLog.verbose("cancelReading called.");
        this.readingVersion = 0;
        this.readingStartTime = 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("version=").append(version.get()).append(", haveReadVersion=")
                .append(haveReadVersion);
        sb.append(",readingVersion=").append(readingVersion);
        return sb.toString();
    }
}
