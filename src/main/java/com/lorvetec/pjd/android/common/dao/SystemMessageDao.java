/*
 * Reads and writes SystemMessage rows for whichever user MemberManager.getLocalUserId() reports at
 * the moment each method runs, so every select, delete and update carries a uid filter built from
 * that id. Messages go in through BaseDao.insert using the entity's ContentValues. They come back
 * through BaseDao.query cursors, which are copied field by field into new SystemMessage objects
 * and closed before the method returns. The read column drives the counting and bulk-update
 * methods.
 */
package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.SystemMessage;
import com.lorvetec.pjd.session.MemberManager;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageDao extends BaseDao {

	public SystemMessageDao(SQLiteDatabase db) {
		super(db);
		// Set after super(db) because every statement below is built from the inherited tableName.
		this.tableName = "SystemMessage";
	}

	public int saveMessage(SystemMessage m) {
		super.insert(m.toContentValues());
		// The result is always 0 whatever insert did, so callers cannot get the new row id from
		// here.
		return 0;
	}

	public SystemMessage getLatestMessage() {
		SystemMessage message = null;
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "select * from " + tableName + " where uid=" + uid;
		// Sorting by time and then by id, both descending, puts the newest message first, and a
		// time tie goes to the larger id; rows at time 500 with ids 3 and 7 return id 7.
		Cursor c = query(sql + " order by time desc, id desc");
		// With no rows for the current user the method returns null.
		if (c.getCount() > 0) {
			c.moveToPosition(0);
			message = new SystemMessage();
			message.setId(Integer.valueOf(c.getInt(c.getColumnIndex("id"))));
			message.setMessageId(c.getLong(c.getColumnIndex("messageId")));
			message.setTime(c.getLong(c.getColumnIndex("time")));
			message.setType(c.getString(c.getColumnIndex("type")));
			message.setContent(c.getString(c.getColumnIndex("content")));
			message.setRead(c.getInt(c.getColumnIndex("read")));
			message.setParams(c.getString(c.getColumnIndex("params")));
		}
		c.close();
		return message;
	}
	
	public List getRecentMessages(int count){
		List list = new ArrayList();
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "select * from " + tableName + " where uid=" + uid;
		Cursor c = query(sql + " order by time desc");
		// The loop stops at the smaller of the row count and count; 3 rows with count 10 give 3
		// messages, newest first, and a count of 0 or less gives an empty list.
		for (int i=0; i<c.getCount() && i<count; i++) {
			c.moveToPosition(i);
			SystemMessage message = new SystemMessage();
			message.setId(Integer.valueOf(c.getInt(c.getColumnIndex("id"))));
			message.setMessageId(c.getLong(c.getColumnIndex("messageId")));
			message.setTime(c.getLong(c.getColumnIndex("time")));
			message.setType(c.getString(c.getColumnIndex("type")));
			message.setContent(c.getString(c.getColumnIndex("content")));
			message.setRead(c.getInt(c.getColumnIndex("read")));
			message.setParams(c.getString(c.getColumnIndex("params")));
			list.add(message);
		}
		c.close();
		return list;
	}
	
	public void clearMessages(){
		String uid = String.valueOf(MemberManager.getLocalUserId());
		execute("delete from " + tableName + " where uid=" + uid);
	}

	public boolean hasMessage(SystemMessage m) {
		int uid = MemberManager.getLocalUserId();
		// A message counts as present when uid, type, time and content all match exactly. Single
		// quotes are doubled so that it's becomes it''s inside the SQL literal. A null type
		// becomes the text null through String.valueOf, while content must be non-null for
		// replaceAll.
		Cursor c = query("select id from " + tableName + " where uid=" + uid
				+ " and type='" + String.valueOf(m.getType()).replaceAll("'", "''") + "' and time=" + m.getTime()
				+ " and content='" + m.getContent().replaceAll("'", "''")
				+ "'");
		// Only the row count matters, so the query selects just the id column.
		int count = c.getCount();
		c.close();
		return count > 0;
	}

	public int countUnread(){
		int count = 0;
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// count(*) always yields one row, holding the number of this user's rows whose read column
		// is 1.
		Cursor c = query("select count(*) from "+tableName+" where uid=" + uid + " and read=1");
		
		if (c.getCount() > 0) {
			c.moveToPosition(0);
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
	
	public void markAllUnread(){
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// Sets read to 0 on each of the current user's rows that had 1, so countUnread returns 0
		// for that user right afterwards.
		execute("update " + tableName + " set read=0 where uid=" + uid+" and read=1 ");
	}
}
