package com.telrato.android.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.telrato.android.TelratoApplication;

/**
 * Positive button of the welcome dialog. It turns sync (sharing membership) on and records that the
 * welcome question was answered before INIT is sent.
 */
final class AcceptClickListener implements DialogInterface.OnClickListener {
	final Main activity;
	
	AcceptClickListener(final Main activity) {
		this.activity = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
		TelratoApplication telrato = 
			TelratoApplication.fromContext(activity.getApplicationContext());
		
		telrato.getDataStore().setSyncEnabled(true);
		telrato.getDataStore().markUserAskedToJoinSharingClub();

		dialog.dismiss();
		
		final Intent intent = new Intent();
		intent.setAction("com.telrato.android.intent.INIT");
		activity.sendBroadcast(intent);
	}
}
