/*
 * Holds one SettingsFragment in the SettingsContainer view and opens the two picker dialogs that
 * fragment asks for. Both pickers call back through the ModeChangeListener and
 * DisplayTimeChangeListener interfaces this class implements. Each callback asks the fragment to
 * rebuild its subtitles, so settingsFragment must be set in onCreate before either callback
 * arrives.
 */
package com.telrato.android.main.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;

/**
 * Hosts the settings list and reopens its values whenever the mode or display time picker changes them.
 */
public class SettingsActivity extends FragmentActivity implements ModeChangeListener, DisplayTimeChangeListener {

	private SettingsFragment settingsFragment;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.SettingsActivityLayout);

		// add fragment; a recreated screen keeps the one the fragment manager restored
		if (savedInstanceState != null) {
			// On recreation the fragment manager has already re-added the fragment, so adding a
			// new one would stack a second copy; the restored one is looked up instead.
			this.settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(ViewIds.SettingsContainer);
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		this.settingsFragment = new SettingsFragment();
		ft.add(ViewIds.SettingsContainer, this.settingsFragment);
		ft.commit();
	}

	@Override
	public final void onModeChanged() {
		this.settingsFragment.refreshValues();
	}

	public final void showModeDialog() {
		FragmentManager fm = getSupportFragmentManager();
		ModePickerDialog modePickerDialog = new ModePickerDialog();
		// Both pickers use the tag "dialog", so the tag does not tell them apart.
		modePickerDialog.show(fm, "dialog");
	}

	@Override
	public final void onDisplayTimeChanged() {
		this.settingsFragment.refreshValues();
	}

	public final void showDisplayTimeDialog() {
		FragmentManager fm = getSupportFragmentManager();
		DisplayTimePickerDialog displayTimePickerDialog = new DisplayTimePickerDialog();
		displayTimePickerDialog.show(fm, "dialog");
	}
}
