package com.lorvetec.pjd.model;

import java.util.Date;

/**
 * Interface accessors map to fields under other names. For example, setTitle and getContent share
 * messageId, setSummary and getName share content, and setAuthor and getTag share extra.
 */
public class ChatMessage implements ContentSource, MessageItem
{
	private String messageId;
	private String senderName;
	private long timestamp;
	private int type;
	private int priority;
	private int retryCount;
	private int state ;
	private String content;
	private String extra;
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
		this.messageId = title;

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
		return messageId;
	}

	@Override
	public void setCount(int count)
	{
		this.priority = count;

	}

	@Override
	public void setAuthor(String author)
	{
		extra = author;

	}

	/**
	 * The timestamp also serves as the id, so two messages with the same time share an id.
	 */
	@Override
	public long getId()
	{
		return timestamp;
	}

	@Override
	public void setSummary(String summary)
	{
		this.content = summary;

	}

	@Override
	public void setSubType(int subType)
	{
		this.retryCount = subType;
	}

	@Override
	public String getBody()
	{
		// Only setSenderName fills this field.
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	@Override
	public void setPriority(int other)
	{
		this.state = other;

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
		return priority;
	}

	@Override
	public int getOrder()
	{
		return retryCount;
	}

	@Override
	public String getName()
	{
		return content;
	}

	@Override
	public String getTag()
	{
		return extra;
	}

	@Override
	public int getFlags()
	{
		return state;
	}

	private boolean read;


}
