/*
 * Minimal key-value cache contract with put and get.
 */
package com.lorvetec.pjd.cache;

/**
 * 提供简单的键值对缓存。
 */
public interface Cache {
	public void put(Object key, Object value);

	public Object get(Object key);
}
