/*
 * Maps the tapped row of the display-time list to a stored window display time, calls the host
 * activity back so it can redraw, and closes the dialog. Row indexes 0 to 9 become 2, 4, 6, 8, 10,
 * 16, 20, 30, 40 and 60; for example, tapping the sixth row (which is 5) stores 16.
 */
package com.telrato.android.main.settings;

import android.content.DialogInterface;

import com.telrato.android.TelratoApplication;

/**
 * Stores the picked display time and tells the host activity to refresh.
 */
final class DisplayTimePickerClickListener implements DialogInterface.OnClickListener {
	final DisplayTimePickerDialog dialog;

	DisplayTimePickerClickListener(DisplayTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// this.dialog is the fragment; the parameter of the same name is the framework dialog and
		// goes unused.
		TelratoApplication app = TelratoApplication.fromContext(this.dialog.getActivity().getApplicationContext());
		
		// An index outside 0 to 9 matches no case, so nothing is stored, yet the callback and
		// dismiss below still run.
		switch (which) {
		case 0:
			app.getDataStore().setWindowDisplayTime(2);
			break;
		case 1:
			app.getDataStore().setWindowDisplayTime(4);
			break;
		case 2:
			app.getDataStore().setWindowDisplayTime(6);
			break;
		case 3:
			app.getDataStore().setWindowDisplayTime(8);
			break;
		case 4:
			app.getDataStore().setWindowDisplayTime(10);
			break;
		case 5:
			app.getDataStore().setWindowDisplayTime(16);
			break;
		case 6:
			app.getDataStore().setWindowDisplayTime(20);
			break;
		case 7:
			app.getDataStore().setWindowDisplayTime(30);
			break;
		case 8:
			app.getDataStore().setWindowDisplayTime(40);
			break;
		case 9:
			app.getDataStore().setWindowDisplayTime(60);
			break;
		}

		((DisplayTimeChangeListener)this.dialog.getActivity()).onDisplayTimeChanged();

		// The host must implement DisplayTimeChangeListener or the cast throws.
		this.dialog.dismiss();
	}
}
