/*
 * Holds one system message with message id, time, content, type, params text and read flag,
 * written to same-named keys by toContentValues on top of BaseEntity's values. SystemMessageDao
 * fills these fields from a cursor and matches duplicates on type, time and content.
 */
package com.lorvetec.pjd.android.common.entity;

import android.content.ContentValues;

import com.lorvetec.pjd.android.common.BaseEntity;

public class SystemMessage extends BaseEntity {

	private long messageId = 0;
	private long time = 0;
	private String content = null;
	private String type = null;
	private String params = null;
	/**
	 * Starts at 1, the value SystemMessageDao.countUnread counts and markAllUnread resets to 0.
	 */
	private int read = 1;
	
	
	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		values.put("messageId", messageId);
		values.put("time", time);
		values.put("content", content);
		values.put("type", type);
		values.put("params", params);
		values.put("read", read);
		return values;

	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setRead(int read) {
		this.read = read;
	}
	
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public long getMessageId() {
		return messageId;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getType() {
		return type;
	}
	
	public void setParams(String params) {
		this.params = params;
	}
	
	public String getParams() {
		return params;
	}
	
	public long getTime() {
		return time;
	}
	
	public int getRead() {
		return read;
	}
}
