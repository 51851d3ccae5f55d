/*
 * Holds a member's basic info with a date and start and end times as longs. The info and date
 * start null and both times start at zero.
 */
package com.lorvetec.pjd.model;

import java.util.Date;

public class TimeRecord {

	public long getEndTime() {
		return endTime;
	}

	public void setStartTime(long starttime) {
		startTime = starttime;
	}

	public void setMemberBasicInfo(MemberBasicInfo memberBasicInfo) {
		this.memberBasicInfo = memberBasicInfo;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public MemberBasicInfo getMemberBasicInfo() {
		return memberBasicInfo;
	}

	private Date date;
	private MemberBasicInfo memberBasicInfo;
	private long startTime;
	private long endTime;
}
