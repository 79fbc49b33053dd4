package com.telrato.android.numbersharing;

import java.util.ArrayList;

/**
 * The address book changes of one number sharing update: entry i is a name and number, added or
 * changed, or deleted.
 */
public final class ContactUpdatePayload {

	/**
	 * Only add fills these lists, so all three keep the same length; add("Ann", "123", false)
	 * gives size 1 and getName(0) "Ann".
	 */
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> numbers = new ArrayList<String>();
	private final ArrayList<Boolean> deleted = new ArrayList<Boolean>();

	final void add(String name, String number, boolean isDeleted) {
		names.add(name);
		numbers.add(number);
		deleted.add(isDeleted);
	}

	public final int size() {
		return numbers.size();
	}

	public final String getName(int i) {
		return names.get(i);
	}

	public final String getNumber(int i) {
		return numbers.get(i);
	}

	public final boolean isDeleted(int i) {
		return deleted.get(i);
	}
}
