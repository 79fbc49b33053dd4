package com.telrato.comm;

/**
 * Data holder whose default values are empty strings, commStamp -1, and both flags false.
 */
public final class ItemData {
	private String command = "";
	private String phone = "";
	private int commStamp = -1;
	private boolean contact = false;
	private boolean running = false;

	public ItemData() {		
	}

	/**
	 * Leaves running at false. It has to be set separately with setRunning.
	 */
	public ItemData(String command, String phone, int commStamp, boolean contact) {
		this.command = command;
		this.phone = phone;
		this.commStamp = commStamp;
		this.contact = contact;
	}

	public final String getCommand() {
		return command;
	}

	public final void setCommStamp(int commStamp) {
		this.commStamp = commStamp;
	}

	public final void setCommand(String command) {
		this.command = command;
	}

	public final void setContact(boolean contact) {
		this.contact = contact;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final int getCommStamp() {
		return commStamp;
	}

	public final boolean isContact() {
		return contact;
	}

	public final boolean isRunning() {
		return running;
	}
}
