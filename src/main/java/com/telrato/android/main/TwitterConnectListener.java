package com.telrato.android.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.helper.EventLog;

/**
 * Positive button of the Twitter dialog. It marks the Twitter connect as started in the data
 * store, logs an event, and opens the connect page in a viewer with the user id as a query
 * parameter. It then dismisses the dialog.
 */
final class TwitterConnectListener implements DialogInterface.OnClickListener {
	final Main activity;
	
	TwitterConnectListener(final Main activity) {
		this.activity = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
		final TelratoApplication telrato = 
			TelratoApplication.fromContext(
					activity.getApplicationContext());
		telrato.getDataStore().startTwitterConnect();
		
		EventLog.logEvent(activity, EventType.FBConnectStarted, null);
		
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The user id is appended unencoded. Main only shows this dialog when the id is non-null
		// and not "0".
		intent.setData(Uri.parse("http://twconnect.service.example/app/" + 
				"twconnect.php?id=" + telrato.getDataStore().getUserId()));
    	activity.startActivity(intent);
		dialog.dismiss();
	}
}
