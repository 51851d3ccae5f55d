/*
 * Records one city entry with its id, type and a time value, written as columns by toContentValues
 * on top of BaseEntity's values; only cityId has a getter.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

/**
 * pojo扩展类，用于存放城市记录
 */
public class CityHistory extends BaseEntity {

	private int cityId = 0;
	private String cityType = null;
	private long time = 0;
	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("cityId", cityId);
		values.put("cityType", cityType);
		values.put("time", time);
		return values;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityType(String cityType) {
		this.cityType = cityType;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

}
