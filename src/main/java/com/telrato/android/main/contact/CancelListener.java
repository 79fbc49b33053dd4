/*
 * Handles the close button on the contact sync layout. While a sync runs it logs a cancel event,
 * clears syncing under Contact.lock and shows the done message with the count so far. With no sync
 * running it closes the screen.
 */
package com.telrato.android.main.contact;

import android.view.View;

import com.telrato.android.EventType;
import com.telrato.android.helper.EventLog;

final class CancelListener implements View.OnClickListener {

	final StartSyncListener syncListener;

	CancelListener(StartSyncListener syncListener) {
		this.syncListener = syncListener;
	}

	@Override
	public final void onClick(View v) {
		boolean syncing;
		synchronized (Contact.lock) {
			syncing = this.syncListener.activity.syncing;
		}
		if (syncing) {
			EventLog.logEvent(this.syncListener.activity,
					EventType.ContactSyncCancel, null);

			synchronized (Contact.lock) {
				this.syncListener.activity.syncing = false;
			}
			this.syncListener.activity
					.runOnUiThread(new UpdateUiRunnable(this.syncListener.activity));
		} else {
			this.syncListener.activity.finish();
		}
	}

}
