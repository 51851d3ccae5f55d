package com.lorvetec.pjd.history;

import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.android.common.dao.PrivateMessageDao;
import com.lorvetec.pjd.android.common.dao.SystemMessageDao;

/**
 * Unread count shown on the message tab.
 */
public final class RecordCounter {
    private RecordCounter() {
    }

    /**
     * Unread chat messages plus unread system messages of the local user.
     */
    public static int countRecords() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            return new PrivateMessageDao(database).countUnread()
                    + new SystemMessageDao(database).countUnread();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }
}
