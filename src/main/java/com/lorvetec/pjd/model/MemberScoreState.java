/*
 * Holds a member's sync timestamps, a session score and member info behind MemberScoreView.
 * Everything except the last system message id lives only in fields; that value can be pulled from
 * the repository's current member row on demand. reset puts every field back to its starting
 * value.
 */
package com.lorvetec.pjd.model;

import com.lorvetec.pjd.android.common.entity.User;
import com.lorvetec.pjd.history.MemberInfoRepository;

/**
 * Score state for the current member. A lastSystemMessageId of -1 means not yet known.
 */
public class MemberScoreState implements MemberScoreView
{

	@Override
	public long getSessionScore() {
		return sessionScore;
	}

	public void setSessionScore(long sessionScore) {
		this.sessionScore = sessionScore;
	}

	/**
	 * Stores the reference as given, so later changes to that MemberInfo object are visible
	 * through getMemberInfo.
	 */
	public void setMemberInfo(MemberInfo memberBasicInfo) {
		this.memberInfo = memberBasicInfo;
	}

	@Override
	public long getLastLoginTime() {
		return lastLoginTime;
	}

	@Override
	public void setLastSuccessTime(long lastSuccessTime) {
		this.lastSuccessTime = lastSuccessTime;
	}

	/**
	 * 尚未设置时，从当前成员记录中读取
	 */
	@Override
	public long getLastSystemMessageId() {
		// Any negative value triggers the load, not only -1. Once a non-negative id is held, later
		// calls return it without reading the repository.
		if( lastSystemMessageId < 0 )
		{
			User row = MemberInfoRepository.loadCurrentMemberRow();
			// With no current row the id stays negative, and the next call tries the load again.
			if( row  != null )
				lastSystemMessageId = row.getLastMsgId();
		}
		return lastSystemMessageId;
	}

	@Override
	public void setFriendSyncTime(long friendSyncTime) {
		this.friendSyncTime = friendSyncTime;
	}

	@Override
	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public MemberScoreState() {
	}

	@Override
	public void setLastLoginTime(long score) {
		this.lastLoginTime = score;
		// Set the session score after calling this, because a score set before it is lost.
		sessionScore = 0L;
	}

	public void reset() {
		lastLoginTime = 0;
		lastSystemMessageId = -1;
		friendSyncTime = 0;
		lastSuccessTime = 0;
		sessionScore = 0;
		blacklistSyncTime = 0;
		// A fresh MemberInfo replaces the old one. Code still holding the old instance keeps its
		// data.
		memberInfo = new MemberInfo();
	}

	@Override
	public void setLastSystemMessageId(long lastSystemMessageId) {
		this.lastSystemMessageId = lastSystemMessageId;
	}

	@Override
	public void setBlacklistSyncTime(long blacklistSyncTime) {
		this.blacklistSyncTime = blacklistSyncTime;
	}
	private long lastSuccessTime = 0;
	private long lastLoginTime = 0;
	private long lastSystemMessageId = -1;
	private long friendSyncTime = 0;
	private MemberInfo memberInfo = new MemberInfo();
	private long blacklistSyncTime = 0;
	private long sessionScore = 0;
}
