package com.telrato.android.main.contact;

import android.content.Intent;

/**
 * One step of the sync. It takes the next contact and broadcasts a search for it, or finishes when
 * the list is exhausted.
 */
final class SyncThread extends Thread {

	final Contact activity;

	SyncThread(Contact activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (true) {
			synchronized (Contact.lock) {

				if (this.activity.contacts != null
						&& this.activity.contacts.size() > 0) {
					// The bar waits for the lock, so it reads index after the contact below is
					// taken: the 1-based position of that contact.
					this.activity.runOnUiThread(new ProgressRunnable(this));
				}

				if (this.activity.contacts != null
						&& this.activity.index < this.activity.contacts.size()) {

					this.activity.currentContact = (com.telrato.android.contact.Contact) this.activity.contacts
							.get(this.activity.index++);

					// contacts without a phone number are skipped
					if (this.activity.currentContact.getPhoneNumber() == null) {
						// Skipping loops straight to the next contact instead of waiting for a
						// broadcast reply that would never come.
						continue;
					}

					final Intent searchIntent = new Intent();

					searchIntent
							.setAction("com.telrato.android.intent.SEARCH");

					searchIntent.putExtra("isContact",
							true);

					searchIntent.putExtra(Intent.EXTRA_PHONE_NUMBER,
							this.activity.currentContact.getPhoneNumber());

					// The answer comes back through Contact.syncContact, which starts the next
					// step.
					this.activity.sendBroadcast(searchIntent);
				} else {
					this.activity.syncing = false;
					this.activity.runOnUiThread(new UpdateUiRunnable(this.activity));
				}
				// Reached only after a broadcast or at the end; the loop exists just for skipped
				// contacts.
				return;
			}
		}
	}

}
