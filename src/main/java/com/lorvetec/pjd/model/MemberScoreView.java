package com.lorvetec.pjd.model;

/**
 * In MemberScoreState, getLastSystemMessageId may load lazily and setLastLoginTime also zeroes the
 * session score.
 */
public interface MemberScoreView
{
	void setBlacklistSyncTime(long blacklistSyncTime);
	void setLastSystemMessageId(long lastSystemMessageId);
	void setLastLoginTime(long score);
	MemberInfo getMemberInfo();
	void setFriendSyncTime(long friendSyncTime);
	long getLastSystemMessageId();
	void setLastSuccessTime(long lastSuccessTime);
	long getLastLoginTime();
	long getSessionScore();

}
