/*
 * Settings row model with a checkbox; the subtitle starts null, so SettingsAdapter picks the
 * single-line layout.
 */
package com.telrato.android.main.settings;

public final class CheckableItem {
	public String title;
	public String subtitle;
	public boolean checked;

	public CheckableItem(String title, boolean checked) {
		this.title = title;
		this.subtitle = null;
		this.checked = checked;
	}
}
