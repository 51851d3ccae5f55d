/*
 * Declares read access to a message item plus one title setter.
 */
package com.lorvetec.pjd.model;

import java.util.Date;

public interface MessageItem {

	void setTitle(String title);

	boolean isRead();

	String getContent();

	long getId();

	String getBody();

	Date getDate();

	int getLevel();

}
