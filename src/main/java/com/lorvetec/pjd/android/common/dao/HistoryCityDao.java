/*
 * Records recently visited cities per account in "historyCity". Rows are stamped with the current
 * time on insert, then read back newest first for one cityType, up to a caller-given limit.
 */
package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.CityHistory;
import com.lorvetec.pjd.session.MemberManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 最近访问城市
 */
public class HistoryCityDao extends BaseDao{
	public HistoryCityDao(SQLiteDatabase db) {
		super(db);
		tableName="historyCity";
	}

	private CityHistory readHistoryCity(Cursor c)
	{
		// Only cityId and time are read back. Other columns of the row are not copied into the
		// object.
		CityHistory city=new CityHistory();		
		city.setCityId(c.getInt(c.getColumnIndex("cityId")));
		city.setTime(c.getLong(c.getColumnIndex("time")));
		return city;
	}
	
	public int addHistoryCity(CityHistory city)
	{
		// Overwrites any time the caller set, and the change is visible on the passed object.
		city.setTime(System.currentTimeMillis());
		super.insert(city.toContentValues());
		return 0;
	}
	
	public List getRecentHistoryCities(int type, int limit)
	{
		List l=new ArrayList();
		int i=0;
		String uid = String.valueOf(MemberManager.getLocalUserId());
		String sql="select * from "+tableName+" where uid="+uid+" and cityType = '"+type+"' order by time desc";
		Cursor c = query(sql);
		// Caps the rows read: 12 rows with limit 5 gives the 5 newest, and a limit of 0 or below
		// gives an empty list.
		int count=Math.min(c.getCount(), limit);
		for(i=0;i<count;i++)        
		{
			c.moveToPosition(i);
			l.add(readHistoryCity(c));
		}
		c.close();
		return l;
	}
	public void removeHistoryCity(int cityId){
		String uid = String.valueOf(MemberManager.getLocalUserId());
		// Removes every history row for this cityId in the local account, whatever its time.
		String sql = "delete from " + tableName + " where uid=" + uid + " and cityId=" + cityId;
		execute(sql);
	}

}
