package com.telrato.android.main.recommend;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Pressing close on the no-contacts dialog cancels the pick, so the caller skips the result.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {

	final List activity;

	CancelDialogListener(List activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setResult(Activity.RESULT_CANCELED, null);
		this.activity.finish();
	}

}
