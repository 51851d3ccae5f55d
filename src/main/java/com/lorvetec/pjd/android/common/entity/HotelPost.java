/*
 * Carries one shared hotel post: hotel data (image, name, address, check-in date, days, cost,
 * status), the post's subject, city, publisher id and publish time, and the publisher's nickname,
 * age, sex and signature. toContentValues writes all sixteen fields to keys equal to their names,
 * on top of BaseEntity's values. Every field has both a getter and a setter.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

public class HotelPost extends BaseEntity {
	/**
	 * sharedId and days are boxed, so they can be null and are then stored as null; the int and
	 * long fields default to 0 instead.
	 */
	private Long sharedId;
	private String imageUrl;
	private String hotelName;
	private String hotelAddress;
	/**
	 * Check-in date and cost are plain strings, so no date or number format is checked here.
	 */
	private String checkInDate;
	private Integer days;
	private String cost;
	private String status;

	private String subject;
	private String city;
	private int publisherUserId;
	private long publishTime;
	
	/**
	 * The publisher's nickname, age, sex and sign sit in the same object as the post and are
	 * written into the same row.
	 */
	private String nickName;
	private int age;
	private String sex;
	private String sign;

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("sharedId", sharedId);
		values.put("imageUrl", imageUrl);
		values.put("hotelName", hotelName);
		values.put("hotelAddress", hotelAddress);
		values.put("checkInDate", checkInDate);
		values.put("days", days);
		values.put("cost", cost);
		values.put("status", status);

		values.put("subject", subject);
		values.put("city", city);
		// publishTime and publisherUserId are primitives, so an unset post still stores 0 for
		// both.
		values.put("publishTime", publishTime);
		values.put("publisherUserId", publisherUserId);
		values.put("nickName", nickName);
		values.put("age", age);
		values.put("sex", sex);
		values.put("sign", sign);
		return values;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
	
	public void setSharedId(Long sharedId) {
		this.sharedId = sharedId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setPublisherUserId(int publisherUserId) {
		this.publisherUserId = publisherUserId;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public void setCity(String city) {
		this.city = city;
	}
	
	public void setAge(int age) {
		this.age = age;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public int getPublisherUserId() {
		return publisherUserId;
	}	
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public long getPublishTime() {
		return publishTime;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	
	public int getAge() {
		return age;
	}
	
	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public String getSign() {
		return sign;
	}
	
	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getStatus() {
		return status;
	}
	
	public Long getSharedId() {
		return sharedId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getHotelName() {
		return hotelName;
	}

	public String getHotelAddress() {
		return hotelAddress;
	}

	public String getCheckInDate() {
		return checkInDate;
	}

	public Integer getDays() {
		return days;
	}

	public String getCost() {
		return cost;
	}
}
