package com.lorvetec.pjd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens a database that the app ships in its assets. On first use the file is created from the
 * script "&lt;name without .db&gt;.sql" in the assets folder (schema and built-in rows); later
 * opens use the file as it is.
 */
public abstract class BaseDatabaseHelper {
	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int newVersion;

	private SQLiteDatabase database;

	public BaseDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.newVersion = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}

		File file = getDatabaseFile();
		boolean install = !file.exists();
		if (install) {
			file.getParentFile().mkdirs();
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, factory);
		if (install) {
			try {
				installDatabase(db);
			} catch (RuntimeException e) {
				db.close();
				file.delete();
				throw e;
			}
		}

		int version = getDatabaseVersion(db);
		if (version != newVersion) {
			db.beginTransaction();
			try {
				onUpgrade(db, version, newVersion);
				db.setVersion(newVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		database = db;
		return db;
	}

	public synchronized void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	/**
	 * The version stored in the database file.
	 */
	protected int getDatabaseVersion(SQLiteDatabase db) {
		return db.getVersion();
	}

	/**
	 * Called when the stored version differs from the helper's; the shipped schema needs no step.
	 */
	protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public File getDatabaseFile() {
		return context.getDatabasePath(name);
	}

	private void installDatabase(SQLiteDatabase db) {
		String script = name.endsWith(".db") ? name.substring(0, name.length() - 3) + ".sql"
				: name + ".sql";
		db.beginTransaction();
		try {
			InputStream in = context.getAssets().open(script);
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuilder sql = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					String trimmed = line.trim();
					if (trimmed.length() == 0 || trimmed.startsWith("--")) {
						continue;
					}
					sql.append(line).append('\n');
					if (trimmed.endsWith(";")) {
						db.execSQL(sql.toString());
						sql.setLength(0);
					}
				}
			} finally {
				in.close();
			}
			db.setTransactionSuccessful();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}
}
