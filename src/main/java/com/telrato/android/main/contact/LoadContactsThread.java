/*
 * Loads the device contacts into the Contact screen under Contact.lock, off the UI thread. It then
 * posts the progress-bar maximum to the UI thread and starts polling the first contact.
 */
package com.telrato.android.main.contact;

import com.telrato.android.contact.ContactApi;

final class LoadContactsThread extends Thread {

	final StartSyncListener syncListener;

	LoadContactsThread(StartSyncListener syncListener) {
		super();
		this.syncListener = syncListener;
	}

	@Override
	public final void run() {
		synchronized (Contact.lock) {
			this.syncListener.activity.contacts = ContactApi.getInstance()
					.loadContacts(this.syncListener.activity);
		}
		this.syncListener.activity.runOnUiThread(new ProgressMaxRunnable(this));
		this.syncListener.activity.startPolling();
	}

}
