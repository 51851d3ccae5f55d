/*
 * Plain holder for a user's id, nickname, nickFist field, sex, signature, age and date of birth,
 * written to same-named keys by toContentValues on top of BaseEntity's values. It carries the same
 * fields and keys as Friend minus remarkName.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

public class UserProfile extends BaseEntity {
	private String nickFist;
	private String nickName = null;
	private int age;
	/**
	 * Primitive, like age, so both default to 0 and are stored even when never set; neither value
	 * is derived from the other.
	 */
	private long dateOfBirth;
	private String sex = null;
	private String sign = null;
	private Integer userId = null;

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("userId", userId);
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
