/*
 * Tracks friend requests per account in "new_friends", each with a state and an optional newFlag
 * of 'new'. countNew counts flagged rows. addNewFriend flags state-2 entries, while clearNewFlags
 * and updateState(…, 3) clear the flag. updateUnflaggedState changes state only on state-1 rows
 * that were never flagged. Lists come back newest createTime first, capped by a limit.
 */
package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.UserSummary;
import com.lorvetec.pjd.session.MemberManager;

import java.util.ArrayList;
import java.util.List;

public class NewFriendDao extends BaseDao{
	public NewFriendDao(SQLiteDatabase db) {
		super(db);
		tableName="new_friends";
	}
	public int addNewFriend(UserSummary user)
	{
		// Only state 2 sets the flag. For other states, whatever newFlag the object already
		// carries is stored.
		if (user.getState()== 2) {
			user.setNewFlag("new");
		}
		// createTime is always replaced with the current time, which sets the list order of
		// getNewFriendsByState.
		user.setCreateTime(System.currentTimeMillis());
		super.insert(user.toContentValues());
		return 0;
	}
	
	public UserSummary getNewFriend(int userId) {
		UserSummary user = null;
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "select * from " + tableName + " where uid=" + uid + " and userId=" + userId;
		Cursor cursor = query(sql);
		// Exactly one row is required. Zero rows or duplicate rows both give null.
		if (cursor.getCount() == 1) {
			cursor.moveToPosition(0);
			user = readNewFriend(cursor);
		}
		cursor.close();
		return user;
	}

	/**
	 * Reads the row at the cursor's current position. newFlag comes back null once cleared.
	 */
	protected UserSummary readNewFriend(Cursor c){
		UserSummary user = new UserSummary();
		user.setUserId(c.getInt(c.getColumnIndex("userId")));
        user.setSex(c.getString(c.getColumnIndex("sex")));
        user.setNickName(c.getString(c.getColumnIndex("nickName")));
        user.setSign(c.getString(c.getColumnIndex("sign")));
        user.setState(c.getInt(c.getColumnIndex("state")));
        user.setNickFist(c.getString(c.getColumnIndex("nickFist")));
        user.setNewFlag(c.getString(c.getColumnIndex("newFlag")));
        user.setRealName(c.getString(c.getColumnIndex("realName")));
        user.setAge(c.getInt(c.getColumnIndexOrThrow("age")));
        user.setDateOfBirth(c.getLong(c.getColumnIndexOrThrow("dateOfBirth")));
        user.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
		return user;
	}
	public List getNewFriendsByState(Integer state, int limit)
	{
		List l=new ArrayList();
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql="select * from "+tableName+" where uid="+uid;
		// A null state returns rows of every state.
		if (state != null) {
		   sql += (" and state = " + state);
		}
		
		sql += " order by createTime desc";
		Cursor c = query(sql);
		// Caps the result: with limit 3 and 10 rows, the 3 most recent are read. A limit of 0 or
		// below gives an empty list.
		int count = Math.min(limit, c.getCount());
		for(int i=0;i<count;i++)
		{
			c.moveToPosition(i);
			UserSummary item = readNewFriend(c);
			l.add(item);
		}
		c.close();
		return l;
	}
	
	public void clearNewFlags() {
		String sql = "update " + tableName + " set newFlag = null where uid=" + MemberManager.getLocalUserId();
		execute(sql);
	}
	
	public void updateState(int userId, int state) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "update " + tableName + " set state=" + state;
		// Setting state 3 also clears newFlag, so the row stops counting in countNew.
		if (state == 3) {
			// 期望把好友系列的unread删除
			sql += ", newFlag = null";
		}
		sql += " where uid=" + uid + " and userId=" + userId;
		execute(sql);
	}
	
	public int countNew() {
		String sql = "select count(*) from " + tableName + " where newFlag = 'new' and uid=" + MemberManager.getLocalUserId();
			
		Cursor c = query(sql);

		// count(*) always yields exactly one row, so moveToFirst succeeds and 0 is returned when
		// nothing is flagged.
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}
	public void removeNewFriend(int userId) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "delete from " + tableName + " where uid=" + uid + " and userId=" + userId;
		execute(sql);
	}
	
	public void updateUnflaggedState(int userId, int state) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "update " + tableName + " set state=" + state;
		// 只更新原来没有flag的row
		sql += (" where uid=" + uid + " and state = 1 and newFlag is null and userId=" + userId);
		execute(sql);
	}
	
	public void clearNewFriends() {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// Deletes every new-friend row of the local account, flagged or not.
		String sql = "delete from " + tableName + " where uid=" + uid;
		execute(sql);
	}
}
