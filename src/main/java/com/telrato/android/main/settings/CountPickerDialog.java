package com.telrato.android.main.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.d;

import com.telrato.android.StringIds;

/**
 * Offers result counts; item order must match the case order in CountPickerClickListener.
 */
public final class CountPickerDialog extends d {
    @Override
	public final Dialog b() {
        // Index 0 to 9 maps to 2, 4, 6, 8, 10, 16, 20, 30, 40, 60.
        String[] items = new String[] {
    			"2 " + b(StringIds.ResultCountUnit),
    			"4 " + b(StringIds.ResultCountUnit),
    			"6 " + b(StringIds.ResultCountUnit),
    			"8 " + b(StringIds.ResultCountUnit),
        		"10 " + b(StringIds.ResultCountUnit),
        		"16 " + b(StringIds.ResultCountUnit),
        		"20 " + b(StringIds.ResultCountUnit),
        		"30 " + b(StringIds.ResultCountUnit),
        		"40 " + b(StringIds.ResultCountUnit),
        		"60 " + b(StringIds.ResultCountUnit) };

        AlertDialog.Builder builder = new AlertDialog.Builder(h());
        builder.setTitle(b(StringIds.ResultCountTitle));
        builder.setItems(items, new CountPickerClickListener(this));
        return builder.create();
    }
}
