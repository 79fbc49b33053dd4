package com.telrato.android.main.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.j;
import android.support.v4.app.q;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;

/**
 * Hosts the settings list and reopens its values whenever the mode or count picker changes them.
 */
public class SettingsActivity extends FragmentActivity implements ModeChangeListener, CountChangeListener {

	private SettingsFragment settingsFragment;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.SettingsActivityLayout);

		// add fragment
		q ft = c().a();
		this.settingsFragment = new SettingsFragment();
		ft.a(ViewIds.SettingsContainer, this.settingsFragment);
		ft.a();
	}

	@Override
	public final void onModeChanged() {
		this.settingsFragment.refreshValues();
	}

	public final void showModeDialog() {
		j fm = c();
		ModePickerDialog modePickerDialog = new ModePickerDialog();
		// The pickers call back into this activity, so they must be shown from it.
		modePickerDialog.a(fm, "dialog");
	}

	@Override
	public final void onCountChanged() {
		this.settingsFragment.refreshValues();
	}

	public final void showCountDialog() {
		j fm = c();
		CountPickerDialog countPickerDialog = new CountPickerDialog();
		countPickerDialog.a(fm, "dialog");
	}
}
