/*
 * Close-button handler for InfoDialog; it dismisses the dialog handed in by the framework, not
 * through the stored fragment.
 */
package com.telrato.android.main.settings;

import android.content.DialogInterface;

final class InfoDismissListener implements DialogInterface.OnClickListener {
	final InfoDialog infoDialog;

	InfoDismissListener(InfoDialog infoDialog) {
		this.infoDialog = infoDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
