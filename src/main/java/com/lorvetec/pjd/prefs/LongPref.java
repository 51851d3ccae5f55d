/*
 * Wraps one long entry of a SharedPreferences file: reads fall back to the given default, and
 * writes are committed synchronously.
 */
package com.lorvetec.pjd.prefs;

import android.content.SharedPreferences;

public class LongPref implements Pref {

	private final String key;
	private final Long defaultValue;
	private final SharedPreferences prefs;

	public LongPref(SharedPreferences prefs, String key, Long defaultValue) {
		super();
		this.prefs = prefs;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public Long getValue() {
		// A null defaultValue, or a null value passed to setValue, fails when unboxed.
		return prefs.getLong(key, defaultValue);
	}

	public void setValue(Long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

}
