/*
 * Lazily builds a single PjdDatabaseHelper and hands its writable database to every caller.
 */
package com.lorvetec.pjd.android.common;

import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.bootstrap.PjdDatabaseHelper;
import com.lorvetec.pjd.net.AppLog;

public class DatabaseHelper {
    private static PjdDatabaseHelper helper;

    /**
     * Synchronized so that the lazy creation in getHelper, which is reached only from here, cannot
     * build two helpers.
     */
    public synchronized static SQLiteDatabase getDatabase() {
        return getHelper().getWritableDatabase();
    }

    /**
     * Does nothing, so the database from getDatabase stays open and shared between callers.
     */
    public static void closeDatabase(SQLiteDatabase db) {

    }

    /**
     * Opens the database once, which installs or upgrades pjd.db to the helper's version.
     */
    public static void upgrade() {
        SQLiteDatabase db = getDatabase();
        closeDatabase(db);
    }

    private static PjdDatabaseHelper getHelper() {
        if (helper == null) {
            AppLog.verbose("SQLiteAssetHelper initialize");

            helper = new PjdDatabaseHelper(AppManager.getApp());
        }

        return helper;
    }
}
