package com.telrato.android.b.pairs;

/**
 * A contact's name and number, shown as the two lines of a picker row.
 */
public final class ContactEntry {
	/**
	 * Ids count up from 1 within the process and are not stored, so they differ between runs.
	 */
	private static long lastId = 0;

	private long id;
	private String name;
	private String number;

	public ContactEntry(String name, String number) {
		this.id = ++lastId;
		this.name = name;
		this.number = number;
	}

	public final long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getNumber() {
		return number;
	}

	/**
	 * getPhone, getNumber and getSecondLine all return the same number.
	 */
	public final String getPhone() {
		return number;
	}

	public final String getFirstLine() {
		return name;
	}

	public final String getSecondLine() {
		return number;
	}
}
