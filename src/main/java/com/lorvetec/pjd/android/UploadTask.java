/*
 * Passes a batch of parsed system messages to FriendEventHandler.handleFriendEvents on a
 * background thread. SyncController.startUpload creates one task for each non-empty batch from
 * PrimaryLoadCallback.
 */
package com.lorvetec.pjd.android;

import android.os.AsyncTask;

import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.FriendEventHandler;

import java.util.List;

class UploadTask extends AsyncTask<Void, Void, Void> {
    final SyncController syncController;
    final List items;

    UploadTask(SyncController syncController, List items) {
        this.syncController = syncController;
        this.items = items;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Null or empty lists are skipped. Unlike SplitSyncTask, the items are not split, so
            // every item goes to handleFriendEvents.
            if (items != null && items.size() > 0) {
                FriendEventHandler.handleFriendEvents(items);
            }
        }
        catch (Exception e) {
            // Failures, including any thrown by handleFriendEvents, are only logged and not
            // retried.
            AppLog.error(e);
        }
        return null;
    }
}
