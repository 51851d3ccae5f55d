package com.lorvetec.pjd.model;

/**
 * One age band of the stranger filter. index equals code and picks the band's button.
 */
public class AgeRange {
	public final int code;
	public final int index;
	public final int minAge;
	public final int maxAge;
	public final String label;

	public AgeRange(int code, int minAge, int maxAge, String label) {
		this.code = code;
		this.index = code;
		this.minAge = minAge;
		this.maxAge = maxAge;
		this.label = label;
	}
}
