/*
 * Reads and ranks rows of the "city" table, which unlike the other tables here is not scoped to an
 * account. Every lookup maps its rows through readCity. updateHotCities writes the hots ranking
 * that getHotCities reads back in rank order. searchCities assembles its WHERE clause piece by
 * piece with SQLiteQueryBuilder.
 */
package com.lorvetec.pjd.android.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.android.common.entity.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.TextUtils;

/**
 * @category 城市表
 */
public class CityDao extends BaseDao {
	public CityDao(SQLiteDatabase db) {
		super(db);
		tableName = "city";
	}

	/**
	 * Reads the row at the cursor's current position, so the caller must move the cursor first.
	 */
	private City readCity(Cursor c){

		City item = new City();
		item.setCityId(c.getInt(c.getColumnIndex("cityId")));
		item.setCityType(c.getString(c.getColumnIndex("cityType")));
		item.setChineseName(c.getString(c.getColumnIndex("chineseName")));
		item.setQpinName(c.getString(c.getColumnIndex("qpinName")));
		item.setJpinName(c.getString(c.getColumnIndex("jpinName")));
		item.setEnglishName(c.getString(c.getColumnIndex("englishName")));
		item.setFirstWord(c.getString(c.getColumnIndex("firstWord")));
		item.setHots(c.getInt(c.getColumnIndex("hots")));
		item.setSort(c.getInt(c.getColumnIndex("sort")));	
		item.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
		item.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
		return item;
	}
	
	public List getCitiesByType(int type) {
		List l = new ArrayList();
		// type is compared as a quoted string, e.g. 1 becomes cityType= '1'. Results are ordered
		// by firstWord.
		Cursor c = query("select * from " + tableName + " where cityType= '" + type + "' order by firstWord");
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);			
			l.add(readCity(c));
		}
		c.close();
		return l;
	}
	public List searchCities(int type, String searchKey) {
		List l = new ArrayList();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(tableName);
		boolean needAnd = false;
		// A negative type drops the type filter, and an empty searchKey drops the key filter. With
		// neither filter, every city is returned.
		if (type >=0) {
			builder.appendWhere("cityType = ");
			builder.appendWhereEscapeString(String.valueOf(type));
			// needAnd records that a type clause already exists, so " and " is added only between
			// two clauses.
			needAnd= true;
		}
		if (!TextUtils.isEmpty(searchKey)) {
			if (needAnd) {
				builder.appendWhere(" and ");
			}
			// a single latin letter searches by initial, anything else by name
			if (searchKey.length() == 1 && ('a' <= searchKey.charAt(0) && searchKey.charAt(0) <= 'z' || 'A' <= searchKey.charAt(0) && searchKey.charAt(0) <= 'Z')) {
				// A single letter is uppercased and matched exactly, e.g. "b" becomes firstWord =
				// 'B'.
				searchKey = searchKey.toUpperCase(Locale.CHINESE);
				builder.appendWhere("firstWord = ");
			    builder.appendWhereEscapeString(searchKey);
			} else{
				// Any other key is wrapped for a substring match, e.g. "an" becomes '%an%'. The
				// parentheses keep the three or-branches together; without them, AND binds tighter
				// and the type filter would apply only to chineseName.
				searchKey = '%'+searchKey+'%';
				builder.appendWhere(" ( ");
				builder.appendWhere("chineseName like ");
				builder.appendWhereEscapeString(searchKey);				
				builder.appendWhere(" or qpinName like ");
				builder.appendWhereEscapeString(searchKey);
				builder.appendWhere(" or jpinName like ");
				builder.appendWhereEscapeString(searchKey);
				builder.appendWhere(" ) ");
			}
		}

		// A null projection and null order give all columns in SQLite's own order.
		Cursor c = builder.query(database, null,null, null,null, null, null);
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			City item =readCity(c);
			l.add(item);
		}
		c.close();
		return l;
	}

	public void updateHotCities(List ids){
		// All existing ranks are zeroed first, so cities missing from ids stop being hot. An empty
		// list only clears the ranking.
		super.execute("update "+tableName+" set hots = 0 where hots > 0");

		String sql = "update "+tableName+" set hots = %d where cityId =%d";
		for (int i = 0; i < ids.size(); i++) {
			Object cid = ids.get(i);
			// Ranks count down from ids.size(). For ids [7, 3, 9], city 7 gets 3, city 3 gets 2
			// and city 9 gets 1, so the first id ranks highest. Each element must suit %d, or
			// String.format throws IllegalFormatConversionException.
			super.execute(String.format(sql, ids.size() - i, cid));
		}
	}
	public List getHotCities(int type) {
		List l = new ArrayList();
		// Only ranked rows of the type are returned, highest hots first, which reproduces the
		// order given to updateHotCities.
		Cursor c = query("select * from " + tableName + " where hots > 0" + " and cityType= '" + type + "' order by hots desc");

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			City item = readCity(c);
			l.add(item);
		}
		c.close();
		return l;
	}
	
	public List getCitiesByPrefix(String cityName){
		List l = new ArrayList();
		// Prefix match on chineseName: the escaped cityName is followed by %, so any name starting
		// with it matches.
		Cursor c = query("select * from "+tableName+" where chineseName like '"+escape(cityName)+"%'");
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			City item =readCity(c);
			l.add(item);
		}
		c.close();
		return l;
	}
}
