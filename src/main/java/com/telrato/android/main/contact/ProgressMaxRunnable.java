/*
 * Sets the progress bar maximum on the UI thread to the number of loaded contacts, using 0 when
 * loading returned null. It holds Contact.lock because LoadContactsThread writes contacts under
 * that lock.
 */
package com.telrato.android.main.contact;

import com.telrato.android.ViewIds;
import com.telrato.android.view.ProgressBarView;

final class ProgressMaxRunnable implements Runnable {

	final LoadContactsThread loadThread;

	ProgressMaxRunnable(LoadContactsThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public final void run() {
		synchronized (Contact.lock) {
			final ProgressBarView progressBar = (ProgressBarView) this.loadThread.syncListener.activity
					.findViewById(ViewIds.progressBar);
			progressBar
					.setMax(this.loadThread.syncListener.activity.contacts == null ? 0
							: this.loadThread.syncListener.activity.contacts
									.size());
		}
	}

}
