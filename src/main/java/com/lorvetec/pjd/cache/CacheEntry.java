/*
 * Value stored by ExpiringCache together with its key and the time it was created.
 */
package com.lorvetec.pjd.cache;

class CacheEntry {

	public final Object key;
	public final Object value;
	public final long timestamp;

	public CacheEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
		// Wall-clock milliseconds at creation. ExpiringCache measures an entry's age from this.
		this.timestamp = System.currentTimeMillis();
	}

}
