/*
 * Opens pjd.db at schema version 8. When SQLite reports version 0 or 1, it reads the real version
 * from the version table's versionCode column and writes it back. It can also copy the database
 * file to a given path.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.db.BaseDatabaseHelper;
import com.lorvetec.pjd.helper.IoUtils2;

import java.io.File;
import java.io.IOException;

public class PjdDatabaseHelper extends BaseDatabaseHelper {
	public PjdDatabaseHelper(final Context context) {
		super(context, "pjd.db", null, 8);
	}

	@Override
	protected int getDatabaseVersion(SQLiteDatabase db) {
		int version = super.getDatabaseVersion(db);

		if (version <= 1) {
			// 数据库版本号无效时，从version表读取真实版本号
			StringBuilder sql = new StringBuilder();
			sql.append("select ");
			sql.append("versionCode");
			sql.append(" from version");

			// longForQuery returns the first column of the first row, so only one row of the
			// version table is used.
			version = (int) DatabaseUtils.longForQuery(db, sql.toString(), null);
			db.setVersion(version);
		}

		return version;
	}

	public void exportDatabase(File distFile) {
		// mkdirs creates the missing parent directories by making the target path itself, and the
		// delete then removes that last directory so copyFile can write a file there.
		distFile.mkdirs();
		if (distFile.exists()) {
			distFile.delete();
		}

		try {
			IoUtils2.copyFile(getDatabaseFile(), distFile);
		} catch (IOException e) {
			// Copy failures are rethrown unchecked, so callers need no IOException handling.
			throw new RuntimeException(e);
		}
	}
}
