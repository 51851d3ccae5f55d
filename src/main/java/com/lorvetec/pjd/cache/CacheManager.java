/*
 * Process-wide singleton holding a concurrent map. The only operation it offers is clear, which
 * empties the map.
 */
package com.lorvetec.pjd.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheManager {

	private static final CacheManager instance = new CacheManager();

	public static CacheManager getInstance() {
		return instance;
	}

	private Map cache = new ConcurrentHashMap();

	private CacheManager() {
	}

	public void clear() {
		this.cache.clear();
	}

}
