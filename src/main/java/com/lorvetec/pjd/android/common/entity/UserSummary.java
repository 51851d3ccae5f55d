/*
 * Plain holder for a user summary: id, nickname, nickFist field, real name, sex, signature, age,
 * date of birth, creation time, state and a newFlag string. toContentValues writes all eleven to
 * same-named keys on top of BaseEntity's values. Every field has a setter, but createTime and
 * newFlag have no getter.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

public class UserSummary extends BaseEntity {
	private String nickFist = null;
	private String nickName = null;
	private int age;
	private String realName = null;
	private long dateOfBirth;
	private String sex = null;
	private String sign = null;
	private Integer userId = null;
	/**
	 * createTime and state are boxed, so they stay null until set and are stored as null, unlike
	 * age and dateOfBirth, which default to 0.
	 */
	private Long createTime = null;
	private Integer state = null;
	private String newFlag = null;

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("userId", userId);
		values.put("sex", sex);
		values.put("nickName", nickName);
		values.put("nickFist", nickFist);
		values.put("sign", sign);
		values.put("state", state);
		values.put("newFlag", newFlag);
		values.put("realName", realName);
		values.put("age", age);
		values.put("dateOfBirth", dateOfBirth);
		values.put("createTime", createTime);

		return values;
	}
	
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	public void setNewFlag(String newFlag) {
		this.newFlag = newFlag;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setRealName(String realName) {
		this.realName = realName;
	}
	
	public void setNickFist(String nickFist) {
		this.nickFist = nickFist;
	}
	
	public void setState(Integer state) {
		this.state = state;
	}
	
	public void setDateOfBirth(long dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
	
	public String getSign() {
		return sign;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getAge() {
		return age;
	}
	
	public String getRealName() {
		return realName;
	}
	
	public long getDateOfBirth() {
		return dateOfBirth;
	}
	
	public String getNickFist() {
		return nickFist;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public Integer getState() {
		return state;
	}

	public Integer getUserId() {
		return userId;
	}
}
