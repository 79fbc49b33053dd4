package com.telrato.android.main.settings;

/**
 * Implemented by the host of DisplayTimePickerDialog to learn about a new display time.
 */
public interface DisplayTimeChangeListener {
	/**
	 * Called after the new time is stored, before the picker closes.
	 */
	void onDisplayTimeChanged();
}
