/*
 * Stores the mode row tapped in ModePickerDialog, with index 0, 1 or 2 saved as the same number,
 * then calls the host activity back and closes the picker. The host must implement
 * ModeChangeListener, or the cast throws ClassCastException.
 */
package com.telrato.android.main.settings;

import android.content.DialogInterface;

import com.telrato.android.TelratoApplication;

final class ModePickerClickListener implements DialogInterface.OnClickListener {
	final ModePickerDialog dialog;

	ModePickerClickListener(ModePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TelratoApplication app = TelratoApplication.fromContext(this.dialog.getActivity().getApplicationContext());

		// Other indexes store nothing but still notify and dismiss.
		switch (which) {
		case 0:
			app.getDataStore().setMode(0);
			break;
		case 1:
			app.getDataStore().setMode(1);
			break;
		case 2:
			app.getDataStore().setMode(2);
			break;
		}

		((ModeChangeListener)this.dialog.getActivity()).onModeChanged();

		this.dialog.dismiss();
	}
}
