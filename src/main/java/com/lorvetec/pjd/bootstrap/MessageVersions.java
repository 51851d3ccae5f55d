/*
 * Holds two independent VersionCounter instances, one for broadcast messages and one for personal
 * messages. It reports a pending read when either counter is reading. Because isReading can cancel
 * a read that has timed out, checking hasPendingRead can also clear that state.
 */
package com.lorvetec.pjd.bootstrap;

/**
 * 消息版本计数
 *
 */
public class MessageVersions {
    private final VersionCounter broadcastCounter;
    private final VersionCounter personalCounter;

    public MessageVersions() {
        broadcastCounter = new VersionCounter();
        personalCounter = new VersionCounter();
    }

    public VersionCounter getBroadcastCounter() {
        return broadcastCounter;
    }

    public VersionCounter getPersonalCounter() {
        return personalCounter;
    }

    /**
     * Checks broadcast first; if that is true, personal is not checked and its timeout check is
     * skipped.
     */
    public boolean hasPendingRead() {
        return getBroadcastCounter().isReading() || getPersonalCounter().isReading();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(MessageVersions.class.getSimpleName());
        sb.append(",**Personal[").append(getPersonalCounter().toString()).append("]");
        sb.append(",**Broadcast[").append(getBroadcastCounter().toString()).append("]");
        return sb.toString();
    }

}
