/*
 * Wraps one int entry of a SharedPreferences file: reads fall back to the given default, and
 * writes are committed synchronously.
 */
package com.lorvetec.pjd.prefs;

import android.content.SharedPreferences;

public class IntPref implements Pref {
	private final String key;
	private final Integer defaultValue;
	private final SharedPreferences prefs;

	public IntPref(SharedPreferences prefs, String key, Integer defaultValue) {
		super();
		this.prefs = prefs;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public Integer getValue() {
		// A null defaultValue, or a null value passed to setValue, fails when unboxed.
		return prefs.getInt(key, defaultValue);
	}

	public void setValue(Integer value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
