/*
 * Callback the mode picker calls on its host activity after a mode is stored.
 */
package com.telrato.android.main.settings;

public interface ModeChangeListener {
	void onModeChanged();
}
