package com.telrato.android.main.settings;

/**
 * Implemented by the host of CountPickerDialog to learn about a new count.
 */
public interface CountChangeListener {
	void onCountChanged();
}
