package com.telrato.android.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.telrato.android.TelratoApplication;

/**
 * Negative button of the welcome dialog. It records that the welcome question was answered, leaves
 * sync as it is and still sends INIT.
 */
final class DeclineClickListener implements DialogInterface.OnClickListener {
	final Main activity;
	
	DeclineClickListener(final Main activity) {
		this.activity = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
		// The answer is recorded even though sync is not turned on.
		TelratoApplication.fromContext(activity.getApplicationContext()).
			getDataStore().markUserAskedToJoinSharingClub();
		dialog.dismiss();
		
		final Intent intent = new Intent();
		intent.setAction("com.telrato.android.intent.INIT");
		// INIT goes out after the dialog is closed, whichever way the user answered.
		activity.sendBroadcast(intent);
	}
}
