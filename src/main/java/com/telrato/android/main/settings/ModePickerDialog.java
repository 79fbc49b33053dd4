/*
 * Builds the mode picker as a three-row list dialog; row order must match the indexes
 * ModePickerClickListener stores and the labels SettingsFragment shows for modes 0 to 2.
 */
package com.telrato.android.main.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.telrato.android.StringIds;

public final class ModePickerDialog extends DialogFragment {
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] items = new String[] {
			getString(StringIds.ModeOptionFirst),
			getString(StringIds.ModeOptionSecond),
			getString(StringIds.ModeOptionThird) };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(StringIds.ModeSettingTitle));
		builder.setItems(items, new ModePickerClickListener(this));
		return builder.create();
	}
}
