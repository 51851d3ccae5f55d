/*
 * Editable post draft holding text fields, a topic id, a status, like and reply counts, an app
 * version and a channel. Everything goes through plain accessors, and a copy constructor
 * duplicates a draft.
 */
package com.lorvetec.pjd.model;

public class PostDraft
{

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLocation() {
		return location;
	}

	public int getStatus() {
		return status;
	}

	public Integer getTopicId() {
		return topicId;
	}

	/**
	 * Starts at 0 until setStatus runs.
	 */
	private int status;
	private String content;
	private String title;
	/**
	 * Boxed, so it can be null, unlike the int counters, which default to 0.
	 */
	private Integer topicId;

	private String location;

	private int likeCount;
	private int replyCount;
	private String appVersion;
	private String channel;
	
	public PostDraft() {
	}	

	/**
	 * Copies all nine fields from x. Strings and the Integer topic id are shared references, which
	 * is harmless because they are immutable. A null x throws NullPointerException.
	 */
	public PostDraft(PostDraft x)
	{
		super();
		this.likeCount = x.likeCount;
		this.replyCount = x.replyCount;
		this.title = x.title;
		this.content = x.content;
		this.location = x.location;
		this.status = x.status;
		this.topicId = x.topicId;
		// The app version and channel are copied too, so a copy keeps its source's values unless
		// the setters change them.
		this.appVersion = x.appVersion;
		this.channel = x.channel;
	}


	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
