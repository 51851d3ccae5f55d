/*
 * Pairs a chat message and member info with an int index. Both objects start as fresh empty
 * instances rather than null, and the index starts at zero.
 */
package com.lorvetec.pjd.model;

public class MessageSlot
{
	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMemberInfo(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}

	private MemberInfo memberInfo = new MemberInfo();

	public void setMessage(ChatMessage message) {
		this.message = message;
	}

	public ChatMessage getMessage() {
		return message;
	}

	private ChatMessage message = new ChatMessage();

	private int index ;

	public int getIndex() {
		return index;
	}
}
