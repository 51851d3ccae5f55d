/*
 * Mutable holder for a draft's title, subtitle, content, note, tags, count and rank, all stored
 * exactly as passed to the setters.
 */
package com.lorvetec.pjd.model;

import java.util.List;

public class DraftRecord {

	private String title;
	private String subtitle;
	private String content;
	private int count;

	private String note;
	/**
	 * A raw List held by reference: setTags does not copy, so changes to the caller's list show
	 * through getTags.
	 */
	private List tags;
	private int rank;
	/**
	 * Set once from the wall clock when the object is built and final afterward, so it records
	 * construction time, not the last edit.
	 */
	private final long createdAt = System.currentTimeMillis();

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTags(List tags) {
		this.tags = tags;
	}

	public String getTitle() {
		return title;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getCount() {
		return count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List getTags() {
		return tags;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getRank() {
		return rank;
	}

	public String getContent() {
		return content;
	}

	public String getNote() {
		return note;
	}

}
