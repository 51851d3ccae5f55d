/*
 * Adds a level and an enabled flag to PostDraft. The copy constructor hands pd to PostDraft's, and
 * both new fields start at 0 and false.
 */
package com.lorvetec.pjd.model;

public class ExtendedInfo extends PostDraft {

	private int level;
	private boolean enabled;

	public ExtendedInfo() {
		super();
	}

	public ExtendedInfo(PostDraft pd) {
		super(pd);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
