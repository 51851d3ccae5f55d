package com.lorvetec.pjd.model2;

public final class GeoUtils {

	/**
	 * Index letters of the city list, "A" to "Z".
	 */
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	private GeoUtils() {
	}
}
