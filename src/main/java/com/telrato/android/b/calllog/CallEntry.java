package com.telrato.android.b.calllog;

/**
 * One row of the recent calls, SMS senders or search history list.
 */
public final class CallEntry {
	private long id;
	private int type;
	private String name;
	private String number;
	private long timestamp;

	/**
	 * Values are kept as given and never change; the class has no setters.
	 */
	public CallEntry(long id, int type, String name, String number, long timestamp, String info) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.number = number;
		this.timestamp = timestamp;
	}

	public final long getId() {
		return id;
	}

	public final int getType() {
		return type;
	}

	public final String getName() {
		return name;
	}

	public final String getNumber() {
		return number;
	}

	public final long getTimestamp() {
		return timestamp;
	}
}
