package com.lorvetec.pjd.model;

/**
 * In MemberScoreState, getServerId may load lazily and setTotalScore also zeroes the session
 * score.
 */
public interface MemberScoreView
{
	void setRank(long rank);
	void setServerId(long serverId);
	void setTotalScore(long score);
	MemberInfo getMemberInfo();
	void setFlags(long flags);
	long getServerId();
	void setLastScore(long lastScore);
	long getTotalScore();
	long getSessionScore();

}
