/*
 * Starts contact sync when the sync button is pressed. It stores the checkbox choice in the data
 * store, where syncContact later reads it for saveContact. It then switches to the progress
 * layout, logs the sync event, rewires close to CancelListener and starts LoadContactsThread.
 */
package com.telrato.android.main.contact;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.helper.EventLog;

final class StartSyncListener implements View.OnClickListener {

	final Contact activity;

	StartSyncListener(Contact activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		synchronized (Contact.lock) {
			// The flag is set before any poll starts, because syncContact drops replies while it
			// is false.
			this.activity.syncing = true;
		}

		final CheckBox checkBox = (CheckBox) this.activity
				.findViewById(ViewIds.contactSyncCheckBox);
		final TelratoApplication telratoApplication = TelratoApplication
				.fromContext(this.activity.getApplicationContext());
		telratoApplication.getDataStore().setContactSyncOption(checkBox.isChecked());

		this.activity.setContentView(LayoutIds.contactSync);

		EventLog.logEvent(this.activity,
				EventType.ContactSync, null);

		// The button is looked up after setContentView so the listener goes on the sync layout's
		// close button, not the one from the first layout.
		final Button closeButton = (Button) this.activity
				.findViewById(ViewIds.closeButton);
		closeButton.setOnClickListener(new CancelListener(this));

		this.activity.loadThread = new LoadContactsThread(this);
		this.activity.loadThread.start();
	}

}
