package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.PrivateMessage;
import com.lorvetec.pjd.session.MemberManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 聊天信息本地store
 */
public class PrivateMessageDao extends BaseDao {
	public PrivateMessageDao(SQLiteDatabase db) {
		super(db);
		tableName = "privateMessage";
	}

	/**
	 * Returns 0 when the local user has no messages. max() over no rows gives one NULL row, which
	 * getInt reads as 0.
	 */
	public int getMaxMessageId() {
		int id = 0;
		Cursor cursor = query("select max(id) from " + tableName + " where uid=" + MemberManager.getLocalUserId());
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	/**
	 * Pages backwards. A fromId of -1 starts at the newest message; any other value returns only
	 * smaller ids. Newest first, capped at limit: fromId 120 with limit 20 gives up to 20 messages
	 * with ids 119 and lower.
	 */
	public List getMessages(int userId, int fromId, int limit) {
		List l = new ArrayList();
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "select * from " + tableName + " where uid=" + uid + " and userId=" + userId;
		if (fromId != -1) {
			sql += " and id<" + fromId;
		}
		sql += " order by id desc";
		Cursor c = query(sql);
		for (int i = 0; i < c.getCount() && i < limit; i++) {
			c.moveToPosition(i);
			PrivateMessage m = new PrivateMessage();
			m.setId(c.getInt(c.getColumnIndex("id")));
			m.setUserId(c.getInt(c.getColumnIndex("userId")));
			m.setTime(c.getLong(c.getColumnIndex("time")));
			m.setNickName(c.getString(c.getColumnIndex("nickName")));
			m.setContent(c.getString(c.getColumnIndex("content")));
			m.setRecieve(c.getString(c.getColumnIndex("recieve")));
			m.setType(c.getInt(c.getColumnIndex("type")));
			m.setState(c.getInt(c.getColumnIndex("state")));
			l.add(m);
		}
		c.close();
		return l;
	}

	/**
	 * Deletes the whole conversation with userId, for the local user only.
	 */
	public void removeMessagesWithUser(int userId) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "delete from " + tableName + " where uid=" + uid + " and userId=" + userId;
		execute(sql);
	}
	
	public void updateMessageState(int id, int state){
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "update " + tableName + " set state= " + state + " where uid=" + uid + " and id = "+id;
		execute(sql);
	}
	
	public void updateMessageContent(int id, int state, String content){
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// double single quotes so the content stays inside the SQL literal
		String safeContent = content == null ? null : content.replace("'", "''");
		String sql = "update " + tableName + " set state= " + state + ", content='"+safeContent+"'" + " where uid=" + uid + " and id = "+id;
		execute(sql);
	}

	public void removeMessageById(long id) {
		String sql = "delete from " + tableName + " where uid=" + MemberManager.getLocalUserId() + " and id=" + id;
		execute(sql);
	}

	public void removeMessage(PrivateMessage m) {
		super.insert(m.toContentValues());
	}

	/**
	 * One row per conversation partner. The subquery takes each userId's highest id and its sum of
	 * read, then joins back to fetch that latest message. Since read=1 marks unread, three unread
	 * messages give read=3. Newest conversation first.
	 */
	public List getConversations() {
		List l = new ArrayList();
		String subSql = " (select sum(read) as read, max(id) as id from privateMessage where uid=" + MemberManager.getLocalUserId() + " group by userId) B";
		String sql = "select A.state, A.userId, A.time, A.nickName, A.content, A.recieve, B.read, A.type, "
				+ "A.id from privateMessage A inner join " + subSql + " on A.id = B.id order by A.id desc";
		Cursor c = query(sql);
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			PrivateMessage m = new PrivateMessage();
			m.setUserId(c.getInt(c.getColumnIndex("userId")));
			m.setTime(c.getLong(c.getColumnIndex("time")));
			m.setNickName(c.getString(c.getColumnIndex("nickName")));
			m.setContent(c.getString(c.getColumnIndex("content")));
			m.setRecieve(c.getString(c.getColumnIndex("recieve")));
			m.setRead(c.getInt(c.getColumnIndex("read")));
			m.setType(c.getInt(c.getColumnIndex("type")));
			m.setState(c.getInt(c.getColumnIndex("state")));
			l.add(m);
		}
		c.close();
		return l;
	}

	/**
	 * read=1 means unread; marking sets it to 0.
	 */
	public void markRead(int userId) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// only received messages (recieve='1') are marked as read
		String sql = "update " + tableName + " set read=0 where uid=" + uid + " and read=1 and recieve='1' and userId=" + userId;
		execute(sql);
	}
	
	/**
	 * Counts unread received messages across all conversations, using the same condition that
	 * markRead clears.
	 */
	public int countUnread(){
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "select count(*) from "+tableName+" where uid=" + uid + " and read=1 and recieve='1'";
		Cursor c = query(sql);
		int count = 0;
		if (c.getCount() > 0) {
			c.moveToPosition(0);
			count = c.getInt(0);			
		}	
		c.close();
		return count;
	}
}
