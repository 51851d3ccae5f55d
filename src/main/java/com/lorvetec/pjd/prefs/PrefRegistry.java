/*
 * Hands out preference wrappers over one SharedPreferences instance and caches them by key, so
 * repeated lookups return the same object.
 */
package com.lorvetec.pjd.prefs;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefRegistry {

	/**
	 * Keyed by preference key only: the first getter called for a key fixes both the wrapper type
	 * and the default.
	 */
	private final Map cache;
	private final SharedPreferences prefs;

	public PrefRegistry(SharedPreferences prefs) {
		super();
		this.prefs = prefs;
		this.cache = new HashMap();
	}

	public BooleanPref getBooleanPref(String key, boolean defaultValue) {
		// Example: getIntPref("k", 5) followed by getIntPref("k", 9) returns the same wrapper with
		// default 5. getBooleanPref("k", true) after that throws ClassCastException at the cast
		// below.
		Pref pref=(Pref) this.cache.get(key);
		if(pref==null){
			pref=new BooleanPref(prefs, key, defaultValue);
			this.cache.put(key, pref);
		}
		return (BooleanPref) pref;
	}

	public IntPref getIntPref(String key, int defaultValue) {
		Pref pref=(Pref) this.cache.get(key);
		if(pref==null){
			pref=new IntPref(prefs, key, defaultValue);
			this.cache.put(key, pref);
		}
		return (IntPref) pref;
	}

	public LongPref getLongPref(String key, long defaultValue) {
		Pref pref=(Pref) this.cache.get(key);
		if(pref==null){
			pref=new LongPref(prefs, key, defaultValue);
			this.cache.put(key, pref);
		}
		return (LongPref) pref;
	}
}
