/*
 * Negative button of the Facebook dialog; it only dismisses the dialog and changes no state.
 */
package com.telrato.android.main;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final Main activity;
	
	CancelClickListener(final Main activity) {
		this.activity = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
