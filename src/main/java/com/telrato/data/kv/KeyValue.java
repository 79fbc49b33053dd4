package com.telrato.data.kv;

/**
 * One "key=value" pair of a field string.
 */
public final class KeyValue {
	private final String key;
	private final String value;

	/**
	 * parse passes "" as the value, never null.
	 */
	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}
}
