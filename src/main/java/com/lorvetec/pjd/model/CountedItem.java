/*
 * Pairs a code and a label, fixed in the constructor, with a count that starts at zero and can
 * change later.
 */
package com.lorvetec.pjd.model;

public class CountedItem
{
	public CountedItem(int code,String label) {
		this.code = code;
		this.label = label;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	private int count;
	private final int code;
	private final String label;
}
