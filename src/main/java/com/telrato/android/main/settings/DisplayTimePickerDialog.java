/*
 * Builds the display-time picker as a plain list dialog of ten labels, each a number followed by
 * the ResultCountUnit string, and hands row taps to DisplayTimePickerClickListener, which maps the
 * tapped index to a stored value. The label text uses the same format SettingsFragment shows for
 * the current value, so a chosen row reads the same in the settings list.
 */
package com.telrato.android.main.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.telrato.android.StringIds;

/**
 * Offers display times; item order must match the case order in DisplayTimePickerClickListener.
 */
public final class DisplayTimePickerDialog extends DialogFragment {
    @Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = new String[] {
    			"2 " + getString(StringIds.ResultCountUnit),
    			"4 " + getString(StringIds.ResultCountUnit),
    			"6 " + getString(StringIds.ResultCountUnit),
    			"8 " + getString(StringIds.ResultCountUnit),
        		"10 " + getString(StringIds.ResultCountUnit),
        		"16 " + getString(StringIds.ResultCountUnit),
        		"20 " + getString(StringIds.ResultCountUnit),
        		"30 " + getString(StringIds.ResultCountUnit),
        		"40 " + getString(StringIds.ResultCountUnit),
        		"60 " + getString(StringIds.ResultCountUnit) };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(StringIds.ResultCountTitle));
        builder.setItems(items, new DisplayTimePickerClickListener(this));
        return builder.create();
    }
}
