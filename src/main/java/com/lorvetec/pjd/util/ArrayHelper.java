package com.lorvetec.pjd.util;

public final class ArrayHelper {

	/**
	 * Position of the first element equal to value (null matches null), or -1 when absent.
	 */
	public static int indexOf(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (value == null ? array[i] == null : value.equals(array[i])) {
				return i;
			}
		}
		return -1;
	}

	private ArrayHelper() {
	}
}
