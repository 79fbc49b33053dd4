/*
 * Settings row model with a title and an optional subtitle; a null subtitle selects the
 * single-line layout in SettingsAdapter.
 */
package com.telrato.android.main.settings;

public final class TwoLineItem {
	public String title;
	public String subtitle;

	public TwoLineItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}
}
