/*
 * Section header row model; SettingsAdapter shows its title and skips a null one.
 */
package com.telrato.android.main.settings;

public final class HeaderItem {
	public String title;

	public HeaderItem(String title) {
		this.title = title;
	}
}
