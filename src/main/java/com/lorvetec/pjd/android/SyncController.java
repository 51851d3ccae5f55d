/*
 * Starts the two message refreshes and sends their results to background tasks. refreshPrimaryList
 * asks for system messages since FriendEventHandler.getLastSyncTime() under the broadcast counter,
 * and refreshSecondaryList asks for chat messages under the personal counter. Each calls
 * beginReading and passes the returned page number to its callback, which later calls
 * onVersionRead or cancelReading. The callbacks then call startUpload or startSplitSync, which run
 * UploadTask or SplitSyncTask.
 */
package com.lorvetec.pjd.android;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.session.FriendEventHandler;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.MessageApi;

import java.util.List;

public class SyncController {
    /**
     * A new task is created on every call because an AsyncTask instance can be executed only once.
     */
    final void startUpload(List items) {
        UploadTask task = new UploadTask(this, items);
        task.execute();
    }

    /**
     * Same as startUpload, but the batch goes through SplitSyncTask, which separates sendable
     * messages from events.
     */
    final void startSplitSync(List items) {
        SplitSyncTask task = new SplitSyncTask(this, items);
        task.execute();
    }

    /**
     * 刷新一级消息：系统消息
     */
    public synchronized void refreshPrimaryList() {
        // Without an active member nothing happens: no read is begun and no counter changes.
        if (MemberManager.hasActiveMember()) {
            if (EnvConfig.isDebug()) {
                AppLog.verbose(AppManager.getInstance().getMessageCenter().toString());
            }

            // The check is made on the message center as a whole, not on the broadcast counter.
            // Both refresh methods are synchronized on this controller, so for callers sharing it
            // the check and beginReading run as one step.
            if (AppManager.getInstance().getMessageCenter().hasPendingRead()) {
                //正在读取……
                return;
            }

            long lastSysUploadTag = FriendEventHandler.getLastSyncTime();
            // A negative sync time skips the request before beginReading, so no read is left open.
            if (lastSysUploadTag >= 0) {
                int pageNumber = AppManager.getInstance().getMessageCenter().getBroadcastCounter().beginReading();
                // The handler is given a null Context; the page number ties the reply to this
                // read.
                JsonResponseHandler handler = new PrimaryLoadCallback(this, null, pageNumber);
                MessageApi.getSysMessageList(lastSysUploadTag, handler);
            }
        }
    }

    /**
     * 刷新二级消息：聊天消息
     */
    public synchronized void refreshSecondaryList() {
        if (MemberManager.hasActiveMember()) {
            if (EnvConfig.isDebug()) {
                AppLog.verbose(AppManager.getInstance().getMessageCenter().toString());
            }

            // Same message-center-wide guard as in refreshPrimaryList, so a read pending there
            // also stops this refresh.
            if (AppManager.getInstance().getMessageCenter().hasPendingRead()) {
                //正在读取……
                return;
            }

            // There is no sync-time check here; once the guard passes, the chat request is always
            // sent.
            int pageNumber = AppManager.getInstance().getMessageCenter().getPersonalCounter().beginReading();
            JsonResponseHandler handler = new SecondaryLoadCallback(this, null, pageNumber);
            MessageApi.getMessageList(handler);
        }
    }
}
