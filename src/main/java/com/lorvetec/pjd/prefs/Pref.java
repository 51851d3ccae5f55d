/*
 * Marker type with no members, so that PrefRegistry can hold wrappers of every value type in one
 * map.
 */
package com.lorvetec.pjd.prefs;

public interface Pref {

}
