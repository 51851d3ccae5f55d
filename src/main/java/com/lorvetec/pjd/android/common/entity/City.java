/*
 * Holds one city record and turns it into database columns. toContentValues adds the city id,
 * type, several name forms, first word, hots, sort, longitude and latitude to whatever keys
 * BaseEntity.toContentValues supplies. Every field has a setter, but qpinName, jpinName,
 * englishName, hots and sort have no getter, so they can be stored but not read back from the
 * object.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

/**
 * pojo扩展类，用于存放城市记录
 */
public class City extends BaseEntity {
	private int cityId = 0;
	private String cityType = null;
	private String chineseName = null;
	private String qpinName = null;
	private String jpinName = null;
	private String englishName = null;
	private String firstWord = null;
	private int hots = 0;
	private int sort = 0;

	@Override
	public ContentValues toContentValues() {
		// Starting from the base values keeps the base class's keys; a key put again here would
		// replace the base value.
		ContentValues values = super.toContentValues();
		values.put("cityId", cityId);
		values.put("cityType", cityType);
		values.put("chineseName", chineseName);
		values.put("qpinName", qpinName);
		values.put("jpinName", jpinName);
		values.put("englishName", englishName);
		values.put("firstWord", firstWord);
		values.put("hots", hots);
		values.put("sort", sort);
		// Longitude and latitude are declared further down and are 0.0 when never set.
		values.put("longitude", longitude);
		values.put("latitude", latitude);
		return values;
	}

	public String getCityType() {
		return cityType;
	}

	public int getCityId() {
		return cityId;
	}

	public String getChineseName() {
		return chineseName;
	}

	public String getFirstWord() {
		return firstWord;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	private double longitude;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	private double latitude;

	public void setCityType(String cityType) {
		this.cityType = cityType;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public void setHots(int hots) {
		this.hots = hots;
	}

	public void setQpinName(String qpinName) {
		this.qpinName = qpinName;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setJpinName(String jpinName) {
		this.jpinName = jpinName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setFirstWord(String firstWord) {
		this.firstWord = firstWord;
	}
}
