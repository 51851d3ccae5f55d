package com.lorvetec.pjd.model;

import com.lorvetec.pjd.android.common.entity.User;
import com.lorvetec.pjd.history.MemberInfoRepository;

/**
 * Score state for the current member. A serverId of -1 means not yet known.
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

	public void setMemberInfo(MemberInfo memberBasicInfo) {
		this.memberInfo = memberBasicInfo;
	}

	@Override
	public long getTotalScore() {
		return totalScore;
	}

	@Override
	public void setLastScore(long lastScore) {
		this.lastScore = lastScore;
	}

	/**
	 * 尚未设置时，从当前成员记录中读取
	 */
	@Override
	public long getServerId() {
		// Loaded from the current member row only while negative. If no row exists, the value
		// stays -1 and the load is retried on the next call.
		if( serverId < 0 )
		{
			User row = MemberInfoRepository.loadCurrentMemberRow();
			if( row  != null )
				serverId = row.getLastMsgId();
		}
		return serverId;
	}

	@Override
	public void setFlags(long flags) {
		this.flags = flags;
	}

	@Override
	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public MemberScoreState() {
	}

	@Override
	public void setTotalScore(long score) {
		this.totalScore = score;
		sessionScore = 0L;
	}

	/**
	 * Restores every field to its declared default, including a fresh MemberInfo.
	 */
	public void reset() {
		totalScore = 0;
		serverId = -1;
		flags = 0;
		lastScore = 0;
		sessionScore = 0;
		rank = 0;
		memberInfo = new MemberInfo();
	}

	@Override
	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	@Override
	public void setRank(long rank) {
		this.rank = rank;
	}
	private long lastScore = 0;
	private long totalScore = 0;
	private long serverId = -1;
	private long flags = 0;
	private MemberInfo memberInfo = new MemberInfo();
	private long rank = 0;
	private long sessionScore = 0;
}
