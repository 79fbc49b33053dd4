/*
 * Dialog button handler that closes whichever dialog it is attached to, whatever button was
 * pressed.
 */
package com.telrato.android.main.search;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
