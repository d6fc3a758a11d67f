/*
 * Stores task arguments in a HashMap by key, so a later put under the same key replaces the
 * earlier value.
 */
package com.zalsaza.bs2.task;

import java.util.HashMap;

/**
 * Named values handed to a task; the getters read them back under the type they were put as.
 */
public class TaskParams {
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}

	public String getString(String key) {
		Object value = params.get(key);
		// Any stored object is turned into text through toString, so a value put as 5 reads back
		// as "5".
		return value == null ? null : value.toString();
	}

	public byte[] getBytes(String key) {
		return (byte[]) params.get(key);
	}

	public int getInt(String key) {
		Object value = params.get(key);
		// A missing key gives 0, and a value that is not a Number throws ClassCastException. A
		// long is narrowed, so 5000000000L reads back as 705032704.
		return value == null ? 0 : ((Number) value).intValue();
	}

	public long getLong(String key) {
		Object value = params.get(key);
		return value == null ? 0 : ((Number) value).longValue();
	}
}
