/*
 * Stores the local account's friends in the "friends" table, one row per userId under each uid.
 * Rows come back as Friend objects singly or as a list sorted by nickFist, then nickName.
 * updateRemark rewrites remark_name and nickFist, so a remark change can move a friend within that
 * order. Deletes and lookups are always limited to the local uid.
 */
package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.Friend;
import com.lorvetec.pjd.session.MemberManager;

import java.util.ArrayList;
import java.util.List;

public class FriendDao extends BaseDao{
	public FriendDao(SQLiteDatabase db) {
		super(db);
		tableName="friends";
	}
	public int addFriend(Friend fri)
	{
		// The insert result is discarded and 0 is always returned.
		super.insert(fri.toContentValues());
		return 0;
	}
	public Friend getFriend(int userId) {
		Friend fri = null;
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "select * from " + tableName + " where uid=" + uid + " and userId=" + userId;
		Cursor c = query(sql);
		// No row gives null. Otherwise only the first row is read, and any duplicates are ignored.
		// The cursor is closed in both branches.
		if (c.getCount() == 0) {
			fri = null;
			c.close();
		} else {
			c.moveToPosition(0);
			fri = new Friend();
			fri.setUserId(c.getInt(c.getColumnIndex("userId")));
			// The column is remark_name, unlike the camelCase names of the others, and it feeds
			// setRemarkName.
			fri.setRemarkName(c.getString(c.getColumnIndex("remark_name")));
			fri.setSex(c.getString(c.getColumnIndex("sex")));
			fri.setNickName(c.getString(c.getColumnIndex("nickName")));			
			fri.setSign(c.getString(c.getColumnIndex("sign")));
			fri.setNickFist(c.getString(c.getColumnIndex("nickFist")));
			fri.setAge(c.getInt(c.getColumnIndexOrThrow("age")));
			fri.setDateOfBirth(c.getLong(c.getColumnIndexOrThrow("dateOfBirth")));
			c.close();
		}
		return fri;
	}
	public List getFriends()
	{
		List l=new ArrayList();
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// Sorted by nickFist, then nickName, both ascending. Rows with equal nickFist fall back to
		// nickName.
		String sql="select * from "+tableName+" where uid="+uid+" order by nickFist, nickName asc";
		Cursor c = query(sql);
		for(int i=0;i<c.getCount();i++)
		{
			c.moveToPosition(i);
			Friend fri=new Friend();
			fri.setUserId(c.getInt(c.getColumnIndex("userId")));
			fri.setRemarkName(c.getString(c.getColumnIndex("remark_name")));
			fri.setSex(c.getString(c.getColumnIndex("sex")));
			fri.setNickName(c.getString(c.getColumnIndex("nickName")));			
			fri.setSign(c.getString(c.getColumnIndex("sign")));
			fri.setNickFist(c.getString(c.getColumnIndex("nickFist")));
			fri.setAge(c.getInt(c.getColumnIndexOrThrow("age")));
			fri.setDateOfBirth(c.getLong(c.getColumnIndexOrThrow("dateOfBirth")));
			l.add(fri);
		}
		c.close();
		return l;
	}
	
	/**
	 * Both values pass through formatValue(…, true) before entering the statement. nickFist is the
	 * sort key used by getFriends.
	 */
	public void updateRemark(int userId, String remark, String nickFist){
			StringBuilder sb = new StringBuilder();
			sb.append("update ").append(tableName);
			sb.append(" set remark_name=").append(formatValue(remark, true));
			sb.append(", nickFist=").append(formatValue(nickFist, true));
			// Limited to the local account and userId. If no row matches, the update changes
			// nothing.
			sb.append(" where uid=").append(MemberManager.getLocalUserId());
			sb.append(" and userId=").append(userId);
			super.execute(sb.toString());		
	}
	
	public List getFriendUserIds() {
		List l = new ArrayList();
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "select userId from " + tableName + " where uid=" + uid;
		Cursor c = query(sql);
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			// Index 0 is userId, the only selected column. Values are boxed Integers.
			l.add(c.getInt(0));
		}
		c.close();
		return l;
	}
	
	public void removeFriend(int userId) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "delete from " + tableName + " where uid=" + uid + " and userId=" + userId;
		execute(sql);
	}
	
	public void clearFriends() {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// Deletes every friend row of the local account and leaves other accounts' rows untouched.
		String sql = "delete from " + tableName + " where uid=" + uid;
		execute(sql);
	}
}
