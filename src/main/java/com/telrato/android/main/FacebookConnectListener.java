/*
 * Positive button of the Facebook dialog. It marks the Facebook connect as started in the data
 * store, logs the event, and opens the connect page in a viewer with the user id as a query
 * parameter. It then dismisses the dialog.
 */
package com.telrato.android.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.helper.EventLog;

final class FacebookConnectListener implements DialogInterface.OnClickListener {
	final Main activity;
	
	FacebookConnectListener(final Main activity) {
		this.activity = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
		final TelratoApplication telrato = 
			TelratoApplication.fromContext(
					activity.getApplicationContext());
		telrato.getDataStore().startFacebookConnect();
		
		EventLog.logEvent(activity, EventType.FBConnectStarted, null);
		
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The user id is appended unencoded. Main only shows this dialog when the id is non-null
		// and not "0".
		intent.setData(Uri.parse("http://fbconnect.service.example/app/" + 
				"fbconnect.php?id=" + telrato.getDataStore().getUserId()));
    	activity.startActivity(intent);
		dialog.dismiss();
	}
}
