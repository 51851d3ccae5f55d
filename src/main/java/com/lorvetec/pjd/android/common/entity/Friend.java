/*
 * Plain holder for a friend's user id, remark name, nickname, nickFist field, sex, signature, age
 * and date of birth. toContentValues writes these on top of BaseEntity's values, with each key
 * equal to the field name except one.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

public class Friend extends BaseEntity {
	private String nickFist;
	private String nickName = null;
	private int age;
	private long dateOfBirth;
	private String sex = null;
	private String sign = null;
	/**
	 * Boxed, so a friend without an id keeps null and toContentValues puts a null userId.
	 */
	private Integer userId = null;
	private String remarkName;

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("userId", userId);
		// remarkName is written under the key remark_name, the only key here that differs from its
		// field name.
		values.put("remark_name", remarkName);
		values.put("sex", sex);
		values.put("nickName", nickName);
		values.put("sign", sign);
		values.put("age", age);
		values.put("dateOfBirth", dateOfBirth);
		values.put("nickFist", nickFist);

		return values;
	}

	public void setNickFist(String nickFist) {
		this.nickFist = nickFist;
	}

	public int getAge() {
		return age;
	}

	public long getDateOfBirth() {
		return dateOfBirth;
	}

	public String getNickFist() {
		return nickFist;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setDateOfBirth(long dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
