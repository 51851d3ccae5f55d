/*
 * Chat message record that serves both implemented interfaces through one set of fields. Each
 * interface setter writes a field that some interface getter reads back under a different name,
 * and read defaults to false.
 */
package com.lorvetec.pjd.model;

import java.util.Date;

/**
 * Interface accessors map to fields under other names. For example, setTitle and getContent share
 * text, setSummary and getName share senderNickname, and setAuthor and getTag share
 * receiverNickname.
 */
public class ChatMessage implements ContentSource, MessageItem
{
	private String text;
	private String params;
	/**
	 * Written by setTime and returned by getId, so a message's id is its timestamp, and two
	 * messages set with the same time report the same id.
	 */
	private long timestamp;
	/**
	 * Written by setType and read back through getLevel.
	 */
	private int type;
	/**
	 * Written by setCount and read back through getTotal, so setCount(7) makes getTotal() return
	 * 7.
	 */
	private int senderId;
	/**
	 * Written by setSubType and read back through getOrder.
	 */
	private int receiverId;
	/**
	 * Written by setPriority and read back through getFlags.
	 */
	private int sendState ;
	private String senderNickname;
	private String receiverNickname;
	/**
	 * Set by setDate and returned unchanged by getDate.
	 */
	private Date sentAt;
	@Override
	public void setType(int type)
	{
		this.type = type;
	}

	@Override
	public void setTime(long time)
	{
		timestamp = time;
	}

	@Override
	public void setTitle(String title)
	{
		this.text = title;

	}

	@Override
	public void setDate(Date date)
	{
		this.sentAt = date;

	}

	@Override
	public void setRead(boolean read)
	{
		this.read = read;

	}

	public ChatMessage() {
		
	}

	@Override
	public boolean isRead()
	{
		return read;
	}

	@Override
	public String getContent()
	{
		return text;
	}

	@Override
	public void setCount(int count)
	{
		this.senderId = count;

	}

	@Override
	public void setAuthor(String author)
	{
		receiverNickname = author;

	}

	@Override
	public long getId()
	{
		return timestamp;
	}

	@Override
	public void setSummary(String summary)
	{
		this.senderNickname = summary;

	}

	@Override
	public void setSubType(int subType)
	{
		this.receiverId = subType;
	}

	@Override
	public String getBody()
	{
		// Only setParams fills this field.
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	@Override
	public void setPriority(int other)
	{
		this.sendState = other;

	}

	@Override
	public Date getDate()
	{
		return sentAt;
	}

	@Override
	public int getLevel()
	{
		return type;
	}

	@Override
	public int getTotal()
	{
		return senderId;
	}

	@Override
	public int getOrder()
	{
		return receiverId;
	}

	@Override
	public String getName()
	{
		return senderNickname;
	}

	@Override
	public String getTag()
	{
		return receiverNickname;
	}

	@Override
	public int getFlags()
	{
		return sendState;
	}

	private boolean read;


}
