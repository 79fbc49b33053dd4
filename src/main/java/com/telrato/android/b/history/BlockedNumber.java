package com.telrato.android.b.history;

/**
 * One blocked number: its info is the note typed or picked with it (shown as the alias), the
 * timestamp is the last blocked call and the count the calls blocked so far.
 */
public final class BlockedNumber {
	private long id;
	private String name;
	private String number;
	private String info;
	private long dateLast;
	private long count;

	public BlockedNumber(long id, String name, String number, String info, long dateCreated, long dateLast, long count) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.info = info;
		this.dateLast = dateLast;
		this.count = count;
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

	public final String getInfo() {
		return info;
	}

	/**
	 * Alias and info are the same field.
	 */
	public final String getAlias() {
		return info;
	}

	/**
	 * This is the last blocked call, not the creation date passed to the constructor.
	 */
	public final long getTimestamp() {
		return dateLast;
	}

	/**
	 * The number of calls blocked so far.
	 */
	public final long getCallCount() {
		return count;
	}
}
