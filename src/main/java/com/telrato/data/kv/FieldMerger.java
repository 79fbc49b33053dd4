package com.telrato.data.kv;

import java.util.ArrayList;

/**
 * Field strings of the form "key=value;key=value". A pair is split at its first "=", so a value
 * may itself contain "=" (e.g. a url with a query).
 */
public final class FieldMerger {

	public static ArrayList<KeyValue> parse(String fields) {
		ArrayList<KeyValue> list = new ArrayList<KeyValue>();
		if (fields == null || fields.length() == 0)
			return list;
		// split drops trailing empty pieces, so "a=1;" gives one pair. An inner ";;" gives a pair
		// with key "" and value "".
		for (String pair : fields.split(";")) {
			int eq = pair.indexOf('=');
			// A pair without "=" is a key with an empty value.
			if (eq < 0)
				list.add(new KeyValue(pair, ""));
			else
				list.add(new KeyValue(pair.substring(0, eq), pair.substring(eq + 1)));
		}
		return list;
	}

	/**
	 * The value of the first pair with this key, or null.
	 */
	public static String getField(String fields, String key) {
		for (KeyValue kv : parse(fields)) {
			if (kv.getKey().equals(key))
				return kv.getValue();
		}
		return null;
	}

	/**
	 * Returns the field string with the key's value replaced, or the pair appended when absent.
	 */
	public static String setValue(String fields, String key, String value) {
		StringBuilder sb = new StringBuilder();
		boolean found = false;
		// Every pair with the key is replaced, while getField reads only the first. Pairs are
		// rewritten in order, so setValue("a=1;b", "c", "3") gives "a=1;b=;c=3".
		for (KeyValue kv : parse(fields)) {
			String v = kv.getValue();
			if (kv.getKey().equals(key)) {
				v = value;
				found = true;
			}
			sb.append(sb.length() > 0 ? ";" : "").append(kv.getKey()).append('=').append(v == null ? "" : v);
		}
		if (!found)
			sb.append(sb.length() > 0 ? ";" : "").append(key).append('=').append(value == null ? "" : value);
		return sb.toString();
	}
}
