/*
 * Mutable record linking a member's basic info to a name, a date, a count and a duration, all
 * handled through plain accessors.
 */
package com.lorvetec.pjd.model;

import java.util.Date;

public class MemberRecord {

	public long getDuration() {
		return duration;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setMemberBasicInfo(MemberBasicInfo memberBasicInfo) {
		this.memberBasicInfo = memberBasicInfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public MemberBasicInfo getMemberBasicInfo() {
		return memberBasicInfo;
	}

	public Date getDate() {
		return date;
	}

	public long getCount() {
		return count;
	}



	/**
	 * The date, basic info and name start null, and count and duration start at zero, until their
	 * setters run.
	 */
	private Date date;
	private MemberBasicInfo memberBasicInfo;
	private String name;
	private long count;
	private long duration;

}
