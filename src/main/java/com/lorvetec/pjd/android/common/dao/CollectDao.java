/*
 * Stores HotelPost bookmarks in the "collect" table for the local account, keyed by sharedId. Rows
 * are added whole, listed newest checkInDate first, and checked or removed by sharedId. Every read
 * and delete is limited to uid equal to MemberManager.getLocalUserId().
 */
package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.HotelPost;
import com.lorvetec.pjd.session.MemberManager;

import java.util.ArrayList;
import java.util.List;

public class CollectDao extends BaseDao {
	public CollectDao(SQLiteDatabase db) {
		super(db);
		tableName = "collect";
	}

	public long addCollect(HotelPost post) {
		// Unlike the other add methods here, this passes the inherited insert's result straight
		// back to the caller.
		return super.insert(post.toContentValues());
	}

	public List getCollects() {
		List l = new ArrayList();
		// Names the table literally as "collect", which matches the tableName set in the
		// constructor. Rows are sorted by checkInDate, descending.
		String sql = "select * from collect where uid=" + String.valueOf(MemberManager.getLocalUserId()) + " order by checkInDate desc";
		Cursor c = query(sql);
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			HotelPost p = new HotelPost();
			p.setSharedId(c.getLong(c.getColumnIndex("sharedId")));
			p.setImageUrl(c.getString(c.getColumnIndex("imageUrl")));
			p.setHotelName(c.getString(c.getColumnIndex("hotelName")));
			p.setHotelAddress(c.getString(c.getColumnIndex("hotelAddress")));
			p.setCheckInDate(c.getString(c.getColumnIndex("checkInDate")));
			p.setDays(c.getInt(c.getColumnIndex("days")));
			p.setCost(c.getString(c.getColumnIndex("cost")));
			p.setStatus(c.getString(c.getColumnIndex("status")));
			// subject, city and publishTime use getColumnIndexOrThrow, so a schema lacking them
			// throws instead of returning -1.
			p.setSubject(c.getString(c.getColumnIndexOrThrow("subject")));
			p.setCity(c.getString(c.getColumnIndexOrThrow("city")));
			p.setPublishTime(c.getLong(c.getColumnIndexOrThrow("publishTime")));
			p.setPublisherUserId(c.getInt(c.getColumnIndex("publisherUserId")));
			p.setNickName(c.getString(c.getColumnIndex("nickName")));
			p.setSex(c.getString(c.getColumnIndex("sex")));
			p.setAge(c.getInt(c.getColumnIndex("age")));
			p.setSign(c.getString(c.getColumnIndex("sign")));
			l.add(p);
		}
		c.close();
		return l;
	}

	public void removeCollect(long sharedId) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "delete from " + tableName + " where uid=" + uid + " and sharedId=" + sharedId;
		execute(sql);
	}

	public boolean isCollected(long sharedId) {
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql = "select * from " + tableName + " where uid=" + uid + " and sharedId=" + sharedId;
		Cursor c = query(sql);
		// True when at least one of the local account's rows has this sharedId. Duplicates still
		// count as collected.
		boolean find = c.getCount() > 0;
		c.close();
		return find;
	}
}
