/*
 * Base for table access objects: a subclass sets tableName and uses these helpers to insert rows
 * and run raw SQL on the database given at construction, logging every statement at verbose level.
 */
package com.lorvetec.pjd.android.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.MemberManager;

public class BaseDao {
    protected SQLiteDatabase database = null;
    protected String tableName = "";

    public BaseDao(SQLiteDatabase db) {
        this.database = db;
    }

    protected long insert(ContentValues values) {
        logSql("insert into " + tableName + " values=[" + values + "]");

        // 未登录时不允许写入用户数据
        if (MemberManager.getLocalUserId() == 0) {
            // Inserts require a logged-in member; with local user id 0 this throws before anything
            // is written.
            throw new RuntimeException("");
        }

        // Overwrites any uid already in values, so inserted rows carry the current member's id.
        values.put("uid", MemberManager.getLocalUserId());
        return this.database.insertOrThrow(tableName, null, values);
    }

    protected Cursor query(String sql) {
        logSql("query() sql=[" + sql + "]");
        return this.database.rawQuery(sql, null);
    }

    /**
     * Example: O'Neil becomes 'O''Neil' when quoted and O''Neil when not; null becomes '' or an
     * empty string.
     */
    protected String formatValue(String value, boolean quoted) {
        if (quoted) {
            return "'" + this.escape(value) + "'";
        }
        else {
            return this.escape(value);
        }
    }

    protected void execute(String sql) {
        logSql("execute() sql=[" + sql + "]");
        this.database.execSQL(sql);
    }

    protected String escape(String value) {
        if (value == null) {
            return "";
        }
        else {
            return value.replace("'", "''");
        }
    }

    protected void logSql(String sql) {
        AppLog.verbose(sql);
    }
}
