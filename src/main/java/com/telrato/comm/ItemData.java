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
	 * Leaves saved at false. It has to be set separately with setSaved.
	 */
	public ItemData(String name, String number, int deviceType, boolean hidden) {
		this.name = name;
		this.number = number;
		this.type = deviceType;
		this.hidden = hidden;
	}

	public final String getName() {
		return name;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public final String getNumber() {
		return number;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final void setSaved(boolean savedToContacts) {
		this.saved = savedToContacts;
	}

	public final int getType() {
		return type;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final boolean isSaved() {
		return saved;
	}
}
