/*
 * Immutable wrapper for an Integer that may be null; the no-argument constructor gives null.
 */
package com.lorvetec.pjd.model;

public class NullableCount
{

	public NullableCount() {
		this.value = null;
	}

	public NullableCount(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	private final Integer value;
}
