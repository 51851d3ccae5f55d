/*
 * Holds one private message: a user id, time, nickname, content, a recieve field, a read flag, a
 * type and a state. toContentValues writes each of them to a key of the same name on top of
 * BaseEntity's values.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

public class PrivateMessage extends BaseEntity {

	private Integer userId = null;
	private long time = 0;
	private String nickName = null;
	private String content = null;
	private String recieve = null;
	/**
	 * A new message starts with read and state both at 1 unless a setter changes them.
	 */
	private int read = 1;
	/**
	 * type and userId start null and are put into the values as null if never set.
	 */
	private Integer type = null;
	private Integer state = 1;

	
	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("userId", userId);
		values.put("time", time);
		values.put("nickName", nickName);
		values.put("content", content);
		values.put("recieve", recieve);
		values.put("read", read);
		values.put("type", type);
		values.put("state", state);
		return values;

	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setRead(int read) {
		this.read = read;
	}
	
	public void setState(Integer state) {
		this.state = state;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	public void setRecieve(String recieve) {
		this.recieve = recieve;
	}
	
	public Integer getState() {
		return state;
	}

	public void setType(Integer type) {
		this.type = type;
	}
	
	public Integer getUserId() {
		return userId;
	}
	
	public long getTime() {
		return time;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getRecieve() {
		return recieve;
	}
	
	public int getRead() {
		return read;
	}
	
	public Integer getType() {
		return type;
	}
}
