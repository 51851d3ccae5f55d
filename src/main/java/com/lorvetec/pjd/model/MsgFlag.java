/*
 * Wraps one MsgState in a final field. The three shared constants cover each MsgState value, and
 * the public constructor can create further instances.
 */
package com.lorvetec.pjd.model;

public class MsgFlag {
	public static final MsgFlag personalMsgFlag = new MsgFlag(
			MsgState.HasPersonalMsg);
	public static final MsgFlag broadcastMsgFlag = new MsgFlag(
			MsgState.HasBroadcastMsg);
	public static final MsgFlag needLocateFlag  = new MsgFlag(MsgState.NeedLocate);

	public final MsgState state;

	public MsgFlag(MsgState state) {
		this.state = state;
	}
}
