package com.telrato.android.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.telrato.android.TelratoApplication;

/**
 * Runs when the terms are accepted. It stores the acceptance, then either shows the welcome dialog
 * or starts INIT.
 */
final class InitClickListener implements DialogInterface.OnClickListener {
	final Main activity;
	
	InitClickListener(final Main activity) {
		this.activity = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
		final TelratoApplication telrato = 
			TelratoApplication.fromContext(activity.getApplicationContext());
		
		telrato.getDataStore().enable();
		dialog.dismiss();
		
		if (!telrato.getDataStore().getUserAskedToJoinSharingClub()) {
			activity.showWelcomeDialog();
		} else {
			final Intent intent = new Intent();
			intent.setAction("com.telrato.android.intent.INIT");
			activity.sendBroadcast(intent);
		}
	}
}
