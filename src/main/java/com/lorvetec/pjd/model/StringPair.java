/*
 * Immutable pair of two strings fixed at construction. Neither is checked, so either may be null.
 */
package com.lorvetec.pjd.model;

public class StringPair
{
	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String getSecond() {
		return second;
	}

	public String getFirst() {
		return first;
	}

	private final String first;
	private final String second;
}
