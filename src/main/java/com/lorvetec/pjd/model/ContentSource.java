/*
 * Declares the setters and read methods a content entry offers, from title and read state to id,
 * counts, level and date.
 */
package com.lorvetec.pjd.model;

import java.util.Date;

public interface ContentSource {

	void setTitle(String title);
	void setType(int type);
	void setSummary(String summary);
	void setRead(boolean read);
	void setCount(int count);
	void setTime(long time);
	void setSubType(int subType);
	void setAuthor(String author);
	void setDate(Date date);
	void setPriority(int priority);
	boolean isRead();
	long getId();
	String getName();
	String getContent();
	String getTag();
	int getTotal();
	int getOrder();
	int getFlags();
	int getLevel();
	Date getDate();

}
