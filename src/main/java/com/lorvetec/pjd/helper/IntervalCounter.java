/*
 * Counts ticks against elapsed-time thresholds measured from the last reset, and ignores ticks
 * that come less than minInterval ms after the previous accepted one.
 */
package com.lorvetec.pjd.helper;

public class IntervalCounter {

    private long lastCheck = 0;
    private final int minInterval;
    private final int[] thresholds;
    private final int[] counts;
    private long startTime;
    private long lastInterval;

    public IntervalCounter(final int minInterval, final int... intervals) {
        this.minInterval = minInterval;
        if (intervals == null || intervals.length == 0) {
            thresholds = new int[] {0};
        } else {
            // A 0 threshold is put first, so new IntervalCounter(100, 1000, 5000) gets thresholds
            // {0, 1000, 5000}.
            thresholds = new int[intervals.length + 1];
            for (int i = 0; i < thresholds.length; i++) {
                thresholds[i] = (i == 0 ? 0 : intervals[i - 1]);
            }
        }
        counts = new int[thresholds.length];
        reset();
    }

    public int tick() {
        // Both clamps stop a clock that moved backwards from producing negative elapsed times.
        if (startTime > System.currentTimeMillis()) {
            startTime = System.currentTimeMillis();
        }
        if (lastCheck > System.currentTimeMillis()) {
            lastCheck = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - lastCheck < minInterval) {
            return -1;
        }
        lastInterval = System.currentTimeMillis() - lastCheck;
        lastCheck = System.currentTimeMillis();
        long delta = System.currentTimeMillis() - startTime;
        int index = 0;
        // Each threshold exceeded is counted and the highest one's index returned: with {0, 1000,
        // 5000} and 3000 ms elapsed, counts[0] and counts[1] rise and 1 is returned. At exactly 0
        // ms nothing is counted and 0 is returned.
        for (int i = 0; i < thresholds.length; i++) {
            if (delta > thresholds[i]) {
                index = i;
                counts[i]++;
            }
        }
        return index;
    }

    public int getCount(final int index) {
        return counts[index];
    }

    public int getLastInterval() {
        return (int) lastInterval;
    }

    public long getOverdue(final int index) {
        return System.currentTimeMillis() - startTime - thresholds[index];
    }

    public void reset() {
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
        startTime = System.currentTimeMillis();
        lastCheck = 0;
    }

}
