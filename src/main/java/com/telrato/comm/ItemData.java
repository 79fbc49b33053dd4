package com.telrato.comm;

/**
 * Data holder whose default values are empty strings, type -1, and both flags false.
 */
public final class ItemData {
	private String name = "";
	private String number = "";
	private int type = -1;
	private boolean hidden = false;
	private boolean saved = false;

	public ItemData() {		
	}

	/**
	 * Leaves saved at false. It has to be set separately with setRunning.
	 */
	public ItemData(String name, String number, int deviceType, boolean hidden) {
		this.name = name;
		this.number = number;
		this.type = deviceType;
		this.hidden = hidden;
	}

	public final String getCommand() {
		return name;
	}

	public final void setCommStamp(int type) {
		this.type = type;
	}

	public final void setCommand(String name) {
		this.name = name;
	}

	public final void setContact(boolean hidden) {
		this.hidden = hidden;
	}

	public final String getPhone() {
		return number;
	}

	public final void setPhone(String number) {
		this.number = number;
	}

	public final void setRunning(boolean savedToContacts) {
		this.saved = savedToContacts;
	}

	public final int getCommStamp() {
		return type;
	}

	public final boolean isContact() {
		return hidden;
	}

	public final boolean isRunning() {
		return saved;
	}
}
