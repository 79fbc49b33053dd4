package com.telrato.android.main.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.d;

import com.telrato.android.StringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers three modes; item order matches mode values 0, 1 and 2.
 */
public final class ModePickerDialog extends d {
	@Override
	public final Dialog b() {
		// This list is not used; items below is what is shown.
		List<String> list = new ArrayList<String>();
		list.add(0, b(StringIds.ModeOptionFirst));
		list.add(1, b(StringIds.ModeOptionSecond));
		list.add(2, b(StringIds.ModeOptionThird));

		String[] items = new String[] {
			b(StringIds.ModeOptionFirst),
			b(StringIds.ModeOptionSecond),
			b(StringIds.ModeOptionThird) };

		AlertDialog.Builder builder = new AlertDialog.Builder(h());
		builder.setTitle(b(StringIds.ResultCountTitle));
		builder.setItems(items, new ModePickerClickListener(this));
		return builder.create();
	}
}
