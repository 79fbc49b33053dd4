/*
 * Drives contact sync. The sync button starts LoadContactsThread, which loads the contacts and
 * starts the first SyncThread; each SyncThread takes one contact and broadcasts a search for its
 * number. Each reply comes back through syncContact or refreshIfAlive, which start the next poll.
 * The static instance links these broadcast-driven callbacks to the live screen; it is set in
 * onCreate and cleared in onDestroy. The fields contacts, index, currentContact, syncedCount and
 * syncing are shared with worker threads and UI runnables, and outside the constructor they are
 * accessed under the static lock.
 */
package com.telrato.android.main.contact;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.EventLog;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;
import com.telrato.data.kv.FieldMerger;

import java.util.List;

public class Contact extends Activity {

	/**
	 * Restarts the poll loop for the next contact; returns false when no Contact screen exists or
	 * syncing was cancelled, so the caller knows nobody consumed the request.
	 */
	public static boolean refreshIfAlive() {
		Contact instance;
		synchronized (lock) {
			instance = Contact.instance;
			// As in syncContact, a reply after a cancel does not resume polling.
			if (instance != null && !instance.syncing)
				instance = null;
		}
		if (instance != null) {
			instance.startPolling();
		}
		return instance != null;
	}

	/**
	 * Saves the first subscriber of a reply against the contact being polled, counts it when
	 * saveContact reports success and logs its "phid" field. It then marks every loaded contact
	 * with the same number key as saved, whether or not the save succeeded, and polls the next
	 * contact. It returns false, without polling, when no screen exists or syncing was cancelled.
	 */
	public static boolean syncContact(ProvisioningResponse response) {
		Contact instance;
		synchronized (lock) {
			instance = Contact.instance;
		}
		if (instance != null) {
			synchronized (lock) {
				if (!instance.syncing)
					return false;

				TelratoApplication telratoApplication = TelratoApplication
						.fromContext(Contact.instance.getApplicationContext());

				Subscriber subscriber = ProvisioningResponse
						.getFirstSubscriber(response);

				if (ContactApi.getInstance().saveContact(Contact.instance,
						Contact.instance.currentContact, subscriber,
						telratoApplication.getDataStore().getContactSyncOption())) {
					Contact.instance.syncedCount++;
					EventLog.logEvent(Contact.instance, EventType.ContactSyncSaved,
							FieldMerger.getField(subscriber.getFields(), "phid"));
				}
				String number = Contact.instance.currentContact.getNumberKey();
				// Keys are compared exactly with compareTo, and a null or empty key on the current
				// contact skips marking altogether.
				if (number != null && number.length() > 0) {
					for (com.telrato.android.contact.Contact contact : (List<com.telrato.android.contact.Contact>) Contact.instance.contacts) {
						if (contact.getNumberKey() != null && number
								.compareTo(contact.getNumberKey()) == 0) {
							contact.markSaved();
						}
					}
				}
			}
			// Polling starts outside the lock; the new SyncThread takes the same lock before it
			// reads the contacts.
			instance.startPolling();
			return true;
		} else
			return false;
	}

	/**
	 * StartSyncListener sets this; the thread fills contacts and then starts the first poll.
	 */
	Thread loadThread;

	/**
	 * Holds the result of ContactApi.loadContacts, or null until loading finishes;
	 * ProgressMaxRunnable treats null as zero.
	 */
	List contacts;

	com.telrato.android.contact.Contact currentContact;

	/**
	 * The index of the next contact to poll. SyncThread post-increments it, so after taking
	 * contact 0 it is 1, and that is the value the progress bar shows.
	 */
	int index;
	/**
	 * Counts the contacts saveContact reported as saved; UpdateUiRunnable puts it in the done
	 * message.
	 */
	int syncedCount;

	/**
	 * Each call starts a fresh SyncThread that handles one contact or ends the sync;
	 * LoadContactsThread, syncContact and refreshIfAlive each make such a call.
	 */
	final void startPolling() {
		pollThread = new SyncThread(this);
		pollThread.start();
	}

	/**
	 * True from the sync button press until SyncThread runs out of contacts or CancelListener
	 * clears it; replies that arrive while it is false are dropped.
	 */
	boolean syncing;

	private Thread pollThread;
	/**
	 * The live screen, or null before onCreate and after onDestroy; the static reply handlers
	 * reach the activity only through it.
	 */
	private static Contact instance;

	static String logTag = "contact";
	static final Object lock = new Object();

	public Contact() {
		super();

		this.contacts = null;
		this.currentContact = null;

		this.index = 0;
		this.syncedCount = 0;

		this.syncing = false;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		synchronized (lock) {
			instance = this;
		}

		this.setContentView(LayoutIds.contact);

		final TelratoApplication telratoApplication = TelratoApplication
				.fromContext(this.getApplicationContext());

		Log.d("telrato", logTag + " onCreate");

		telratoApplication.getBrandCache().applyBranding(this, ViewIds.contactHeader, logTag);

		final CheckBox checkBox = (CheckBox) this.findViewById(ViewIds.contactSyncCheckBox);
		checkBox.setChecked(telratoApplication.getDataStore().getContactSyncOption());

		final Button syncButton = (Button) this.findViewById(ViewIds.syncButton);
		syncButton.setOnClickListener(new StartSyncListener(this));

		final Button closeButton = (Button) this.findViewById(ViewIds.closeButton);
		closeButton.setOnClickListener(new CloseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		synchronized (lock) {
			// With instance cleared, syncContact and refreshIfAlive return false for replies that
			// arrive after the screen is gone.
			instance = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back logs a cancel when a sync is running and then finishes. Unlike CancelListener it
		// leaves syncing set; later replies are refused once onDestroy clears instance.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean syncing;
			synchronized (Contact.lock) {
				syncing = this.syncing;
			}
			if (syncing) {
				EventLog
						.logEvent(this, EventType.ContactSyncCancel, null);
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
