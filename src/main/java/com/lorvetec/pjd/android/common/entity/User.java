/*
 * Holds one user's profile, counters and settings. toContentValues writes the fields to keys named
 * after them on top of BaseEntity's values, and UserDao.getUser reads the same columns back to
 * fill a User. onlyReceiveSameSexMsg is not in that map; UserDao writes it with
 * updateOnlyReceiveSameSexMsg and reads it in getUser.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

public class User extends BaseEntity {

	private String sex;
	private String nickName;
	private String birth;
	/**
	 * Boxed, so an unset age is stored as null, while the int and long counters below default to
	 * 0.
	 */
	private Integer age;
	private String mobile;
	/**
	 * job, level, score, realName, idCardNo, good, middle and bad have setters but no getters, so
	 * they are written to storage but cannot be read back from the object.
	 */
	private String job;
	private String sign;
	private int level;
	private int score;
	private String realName;
	private String idCardNo;
	private int good;
	private int middle;
	private int bad;
	private long lastMsgId;
	private int cityId;
	private String invitationCode;
	private boolean onlyReceiveSameSexMsg;
	
	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("sex", sex);
		values.put("nickName", nickName);
		values.put("birth", birth);
		values.put("age", age);
		values.put("mobile", mobile);
		values.put("job", job);
		values.put("sign", sign);
		values.put("level", level);
		values.put("score", score);
		values.put("realName", realName);
		values.put("idCardNo", idCardNo);
		values.put("good", good);
		values.put("middle", middle);
		values.put("bad", bad);
		values.put("lastMsgId", lastMsgId);
		values.put("cityId", cityId);
		// The invitation code goes under the key invatationCode, the column name UserDao.getUser
		// reads it from.
		values.put("invatationCode", invitationCode);
		return values;
	}

	public void setOnlyReceiveSameSexMsg(boolean onlyReceiveSameSexMsg) {
		this.onlyReceiveSameSexMsg = onlyReceiveSameSexMsg;
	}
	
	public boolean isOnlyReceiveSameSexMsg() {
		return onlyReceiveSameSexMsg;
	}
	
	public void setLastMsgId(long lastMsgId) {
		this.lastMsgId = lastMsgId;
	}

	public long getLastMsgId() {
		return lastMsgId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String signature) {
		this.sign = signature;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setRealName(String name) {
		this.realName = name;
	}

	public void setIdCardNo(String id_card_no) {
		this.idCardNo = id_card_no;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public void setMiddle(int middle) {
		this.middle = middle;
	}

	public void setBad(int bad) {
		this.bad = bad;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	
	public int getCityId() {
		return cityId;
	}
	
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
	
	public String getInvitationCode() {
		return invitationCode;
	}
}
