/*
 * Runs on the UI thread when a sync ends or is cancelled. It relabels the button as close and puts
 * syncedCount in place of "##1", so 4 saved contacts show "4". The button keeps CancelListener,
 * which now finishes the screen because syncing is false.
 */
package com.telrato.android.main.contact;

import android.widget.Button;
import android.widget.TextView;

import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;

final class UpdateUiRunnable implements Runnable {

	final Contact activity;

	UpdateUiRunnable(Contact activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		synchronized (Contact.lock) {
			final Button closeButton = (Button) this.activity
					.findViewById(ViewIds.closeButton);
			closeButton.setText(StringIds.close);

			final TextView messageText = (TextView) this.activity
					.findViewById(ViewIds.messageText);
			messageText.setText(this.activity.getText(StringIds.contactSyncDone)
					.toString().replace("##1", "" + this.activity.syncedCount));
		}
	}

}
