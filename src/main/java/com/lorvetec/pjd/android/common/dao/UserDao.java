/*
 * Stores and loads User rows in the user table, keyed by a uid the caller passes in. saveUser
 * inserts the entity's ContentValues through BaseDao, and getUser rebuilds one User from the first
 * matching row. The other methods run raw SQL with the given uid, changing nothing when no row
 * matches.
 */
package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.User;

public class UserDao extends BaseDao {

	public UserDao(SQLiteDatabase db) {
		super(db);
		this.tableName = "user";
	}

	public int saveUser(User user) {
		super.insert(user.toContentValues());
		return 0;
	}

	public User getUser(int uid) {
		User user = null;
		// If several rows share the uid only the first is read; if none match, getUser returns
		// null.
		Cursor c = query("select * from " + tableName + " where uid=" + uid);
		if (c.getCount() > 0) {
			c.moveToPosition(0);
			user = new User();
			user.setUid(c.getInt(c.getColumnIndex("uid")));
			user.setSex(c.getString(c.getColumnIndex("sex")));
			user.setNickName(c.getString(c.getColumnIndex("nickName")));
			user.setBirth(c.getString(c.getColumnIndex("birth")));
			user.setAge(Integer.valueOf(c.getInt(c.getColumnIndex("age"))));
			user.setMobile(c.getString(c.getColumnIndex("mobile")));
			user.setJob(c.getString(c.getColumnIndex("job")));
			user.setSign(c.getString(c.getColumnIndex("sign")));
			user.setLevel(c.getInt(c.getColumnIndex("level")));
			user.setScore(c.getInt(c.getColumnIndex("score")));
			user.setRealName(c.getString(c.getColumnIndex("realName")));
			user.setIdCardNo(c.getString(c.getColumnIndex("idCardNo")));
			user.setGood(c.getInt(c.getColumnIndex("good")));
			user.setMiddle(c.getInt(c.getColumnIndex("middle")));
			user.setBad(c.getInt(c.getColumnIndex("bad")));
			user.setLastMsgId(c.getLong(c.getColumnIndex("lastMsgId")));
			user.setCityId(c.getInt(c.getColumnIndex("cityId")));
			// The column is spelled invatationCode, the same key User.toContentValues writes, so
			// both sides must change together.
			user.setInvitationCode(c.getString(c.getColumnIndex("invatationCode")));
			// Stored as an integer, where 1 reads as true and any other value, including 0, reads
			// as false.
			user.setOnlyReceiveSameSexMsg(c.getInt(c.getColumnIndex("onlyReceiveSameSexMsg")) == 1);
		}
		c.close();
		return user;
	}
	
	public void updateLastMsgId(int uid, long msgId){
		execute("update "+tableName+" set lastMsgId="+msgId+" where uid="+uid);
	}
	
	public void updateOnlyReceiveSameSexMsg(int uid, boolean onlySameSex){
		// The flag is written as 1 or 0, the encoding getUser reads back.
		execute("update "+tableName+" set onlyReceiveSameSexMsg="+(onlySameSex?1:0)+" where uid="+uid);
	}

	public void deleteUser(int uid) {
		execute("delete from "+tableName+" where uid="+uid);
	}
}
