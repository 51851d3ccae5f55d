/*
 * Records when http image keys were marked cached and treats them as valid for two hours
 * afterwards. Keys that are not http URLs are never stored, so isValid returns false for them.
 * Expired entries are removed lazily when checked, and removeWithPrefix drops every key that
 * begins with a given key.
 */
package com.lorvetec.pjd.image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图像缓存帮助类，使用Map储存缓存的时间戳。 通过记录的时间来判断指定URL的缓存是否过期
 */
public class TimedKeyCache {
	private Map timestamps = new HashMap();
	/**
	 * 7200 seconds, i.e. two hours, compared in milliseconds.
	 */
	private int expireSeconds = 60 * 60 * 2;

	private String normalizeKey(String key) {
		return key;
	}

	public void clear() {
		this.timestamps.clear();
	}

	/**
	 * 判断指定的URL在本地是否有效
	 */
	public boolean isValid(String key) {
		key = normalizeKey(key);
		if (!ImageLoaderManager.isHttpUrl(key)) {
			return false;
		}

		// E.g. a key marked three hours ago gives 10,800,000 ms, above 7,200,000, so it is removed
		// and the check returns false.
		if (timestamps.containsKey(key)) {
			long lastTime = (Long) timestamps.get(key);
			if (Math.abs(System.currentTimeMillis() - lastTime) > expireSeconds * 1000) {
				// longer than expired time
				timestamps.remove(key);
			}
		}
		return timestamps.containsKey(key);
	}

	/**
	 * 标记此图像已经缓存
	 */
	public void markCached(String key) {
		key = normalizeKey(key);
		if (ImageLoaderManager.isHttpUrl(key)) {
			// Removing first and then putting refreshes the timestamp of a key already present.
			timestamps.remove(key);
			timestamps.put(key, System.currentTimeMillis());
		}
	}

	/**
	 * 删除以指定Key开头的时间戳标识
	 */
	public void removeWithPrefix(String key) {
		key = normalizeKey(key);
		if (ImageLoaderManager.isHttpUrl(key)) {
			// Matches are collected first and removed afterwards, because removing during
			// iteration over the key set would throw ConcurrentModificationException; prefix
			// matching means key X also clears X_0.
			List<String> keys = new ArrayList<String>();
			Set<String> keySet = timestamps.keySet();
			for (String k : keySet) {
				if (k.startsWith(key)) {
					keys.add(k);
				}
			}
			for (String key2 : keys) {
				timestamps.remove(key2);
			}
		}
	}

}
