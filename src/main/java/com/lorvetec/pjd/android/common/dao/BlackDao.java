/*
 * Keeps a per-account block list in the "blacks" table, with every read and delete filtered by uid
 * equal to MemberManager.getLocalUserId(), so rows of other accounts sharing the table stay out of
 * results. getBlacks rebuilds full UserProfile objects, while getBlackUserIds returns only the
 * ids. Each query method closes its cursor before returning.
 */
package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.UserProfile;
import com.lorvetec.pjd.session.MemberManager;

import java.util.ArrayList;
import java.util.List;

public class BlackDao extends BaseDao {
	public BlackDao(SQLiteDatabase db) {
		super(db);
		tableName = "blacks";
	}

	/**
	 * Always returns 0 whatever the inherited insert did, so the return value cannot tell a caller
	 * whether the row was written.
	 */
	public int addBlack(UserProfile user) {
		super.insert(user.toContentValues());
		return 0;
	}

	public List getBlacks() {
		List l = new ArrayList();
		Cursor c = query("select * from " + tableName + " where uid=" + MemberManager.getLocalUserId());
		// Walks the cursor by absolute position from 0 to getCount()-1, so an empty result gives
		// an empty list, never null.
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			UserProfile u = new UserProfile();
			u.setUserId(c.getInt(c.getColumnIndex("userId")));
			u.setSex(c.getString(c.getColumnIndex("sex")));
			u.setNickName(c.getString(c.getColumnIndex("nickName")));
			u.setSign(c.getString(c.getColumnIndex("sign")));
			// age and dateOfBirth use getColumnIndexOrThrow, so a missing column throws
			// IllegalArgumentException. The other columns use getColumnIndex, which yields -1
			// instead.
			u.setAge(c.getInt(c.getColumnIndexOrThrow("age")));
			u.setDateOfBirth(c.getLong(c.getColumnIndexOrThrow("dateOfBirth")));
			u.setNickFist(c.getString(c.getColumnIndex("nickFist")));
			l.add(u);
		}
		c.close();
		return l;
	}

	/**
	 * True when any row of the local user matches userId. Rows of other accounts do not
	 * count.
	 */
	public boolean isBlack(int userId) {
		// The local uid is bound as a selection argument, while userId is concatenated into the
		// statement as an int.
		Cursor cursor = database.rawQuery("select * from " + tableName + " where uid=? and userId=" + userId,
				new String[] { String.valueOf(MemberManager.getLocalUserId()) });
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	public List getBlackUserIds() {
		List l = new ArrayList();
		Cursor c = query("select userId from " + tableName + " where uid=" + MemberManager.getLocalUserId());
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			// Index 0 is userId because it is the only selected column. The list holds boxed
			// Integer values.
			l.add(c.getInt(0));
		}
		c.close();
		return l;
	}

	public void removeBlack(int userId) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// Deletes only the local account's row for this user. If no row matches, nothing changes.
		String sql = "delete from " + tableName + " where uid=" + uid + " and userId=" + userId;
		execute(sql);
	}

	public void clearBlacks() {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// Removes every block row of the local account and leaves other accounts' rows in place.
		String sql = "delete from " + tableName + " where uid=" + uid;
		execute(sql);
	}
}
