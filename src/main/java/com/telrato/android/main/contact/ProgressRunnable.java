/*
 * Moves the sync progress bar to the activity's index on the UI thread, reading it under
 * Contact.lock. After the third of ten contacts is taken, the bar shows 3 of 10.
 */
package com.telrato.android.main.contact;

import com.telrato.android.ViewIds;
import com.telrato.android.view.ProgressBarView;

final class ProgressRunnable implements Runnable {

	final SyncThread syncThread;

	ProgressRunnable(SyncThread syncThread) {
		this.syncThread = syncThread;
	}

	@Override
	public final void run() {
		synchronized (Contact.lock) {
			final ProgressBarView progressBar = (ProgressBarView) this.syncThread.activity
					.findViewById(ViewIds.progressBar);
			progressBar.setProgress(this.syncThread.activity.index);
		}
	}

}
