/*
 * Plain mutable holder for a message's text, date, priority and rank, each stored exactly as set,
 * with no checks.
 */
package com.lorvetec.pjd.model;

import java.util.Date;

public class MessageRecord {

	private String text;
	private int priority;
	private Date date;
	private int rank;
	
	public String getText() {
		return text;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Date getDate() {
		return date;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	
}
