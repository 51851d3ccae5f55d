package com.lorvetec.pjd.android.common;

import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.bootstrap.PjdDatabaseHelper;
import com.lorvetec.pjd.net.AppLog;

public class DatabaseHelper {
    private static PjdDatabaseHelper helper;

    public synchronized static SQLiteDatabase open() {
        return getHelper().getWritableDatabase();
    }

    public static void close(SQLiteDatabase db) {

    }

    private static PjdDatabaseHelper getHelper() {
        if (helper == null) {
            AppLog.verbose("SQLiteAssetHelper initialize");

            helper = new PjdDatabaseHelper(AppManager.getApp());
        }

        return helper;
    }
}
