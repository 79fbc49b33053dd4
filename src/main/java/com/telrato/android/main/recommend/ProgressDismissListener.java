package com.telrato.android.main.recommend;

import android.content.DialogInterface;

/**
 * Clears the dialog reference on any dismiss, whether the user cancels it or the receiver
 * dismisses it.
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener {

	final SendClickListener sendClickListener;

	ProgressDismissListener(SendClickListener sendClickListener) {
		this.sendClickListener = sendClickListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.sendClickListener.activity.progressDialog = null;
	}

}
