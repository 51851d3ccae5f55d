/*
 * Splits a batch of chat messages on a background thread. Items whose getTotal() is zero go to
 * FriendEventHandler.handleFriendEvents, and all others go to FriendMessageUtil.sendMessages.
 * SyncController.startSplitSync creates one task for each non-empty result from
 * SecondaryLoadCallback and executes it once.
 */
package com.lorvetec.pjd.android;

import android.os.AsyncTask;

import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.FriendEventHandler;
import com.lorvetec.pjd.session.FriendMessageUtil;

import java.util.ArrayList;
import java.util.List;

class SplitSyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * A raw list; every element must be a ChatMessage, or the cast in doInBackground throws.
     */
    final List items;
    final SyncController syncController;

    SplitSyncTask(SyncController syncController, List items) {
        this.syncController = syncController;
        this.items = items;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List messages = new ArrayList();
            List<ChatMessage> events = new ArrayList<ChatMessage>();
            // Example: items with totals 0, 3 and 0 put the first and third into events and the
            // second into messages. Each list keeps the original relative order.
            for (int i = 0; i < items.size(); i++) {
                ChatMessage item = (ChatMessage) items.get(i);
                if (item.getTotal() == 0) {
                    events.add(item);
                }
                else {
                    messages.add(item);
                }
            }

            // Messages are sent before events are handled. If sendMessages throws, the events are
            // never handled, because the single catch below ends the whole step.
            if (messages.size() > 0) {
                FriendMessageUtil.sendMessages(messages);
            }

            if (events.size() > 0) {
                FriendEventHandler.handleFriendEvents(events);
            }
        }
        catch (Exception e) {
            // Any failure, including a bad cast, is only logged; nothing is retried and the task
            // still returns normally.
            AppLog.error(e);
        }
        // The result is Void, and no onPostExecute is defined, so nothing runs back on the main
        // thread.
        return null;
    }
}
