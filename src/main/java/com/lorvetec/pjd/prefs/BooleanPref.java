/*
 * Wraps one boolean entry of a SharedPreferences file: reads fall back to the given default, and
 * each write is committed at once.
 */
package com.lorvetec.pjd.prefs;

import android.content.SharedPreferences;

public class BooleanPref implements Pref {

	private final String key;
	private final Boolean defaultValue;
	private final SharedPreferences prefs;

	public BooleanPref(SharedPreferences prefs, String key,
			Boolean defaultValue) {
		super();
		this.prefs = prefs;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public Boolean getValue() {
		// The default is unboxed, so a null defaultValue throws NullPointerException here.
		return prefs.getBoolean(key, defaultValue);
	}

	public void setValue(Boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

}
