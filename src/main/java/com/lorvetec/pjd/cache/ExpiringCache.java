/*
 * Cache limited by both size and age. Entries live in a concurrent map and insertion order is kept
 * on a stack. get hides entries older than the ttl without removing them.
 */
package com.lorvetec.pjd.cache;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带容量上限和过期时间的缓存
 *
 */
public class ExpiringCache implements Cache {

	private int maxSize;
	private int ttlMillis;
	private Map entries = new ConcurrentHashMap();
	private Stack keyOrder = new Stack();

	/**
	 * 构造一个缓存实例
	 * 
	 * @param maxSize
	 *            最大缓存数，如果已经达到最大数，刚放入到缓存中的数据会被立刻删除
	 * @param ttl
	 *            最大缓存时间（秒）
	 */
	public ExpiringCache(int maxSize, int ttl) {
		this.maxSize = maxSize;
		// ttl is given in seconds; for example, 60 becomes 60000 ms.
		this.ttlMillis = ttl * 1000;
	}

	public Object get(Object key) {
		CacheEntry entry = (CacheEntry) this.entries.get(key);
		if (entry == null) {
			return null;
		} else if (entry.timestamp > System.currentTimeMillis()) {
			// An entry stamped later than now, as after the clock is set back, is treated as
			// missing.
			return null;
		} else if (entry.timestamp + this.ttlMillis < System
				.currentTimeMillis()) {
			// For example, with ttl 60, an entry put at time t is returned up to t+60000 and gives
			// null after that.
			return null;
		} else {
			return entry.value;
		}
	}

	public void put(Object key, Object value) {
		// When the cache is full, the stack pops the most recently pushed key, so the newest entry
		// is evicted. A key put twice is pushed twice and counts twice toward maxSize.
		while (this.keyOrder.size() >= this.maxSize) {
			Object oldestKey = this.keyOrder.pop();
			this.entries.remove(oldestKey);
		}
		this.entries.put(key, new CacheEntry(key, value));
		this.keyOrder.push(key);
	}

}
