package com.telrato.android.numbersharing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.telrato.android.TelratoApplication;
import com.telrato.android.contact.Contact;
import com.telrato.android.contact.ContactApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares the address book with the number sharing club on a daily alarm; the numbers the server
 * acknowledged are kept in the "numbersharing" prefs (number=name).
 */
public final class ContactSyncManager implements Runnable {

	/**
	 * Replaced whenever a different context is passed, and the old instance's pending payload goes
	 * with it.
	 */
	private static ContactSyncManager instance = null;

	private final Context context;

	// sent, not yet acknowledged
	private ContactUpdatePayload pending = null;

	private ContactSyncManager(Context context) {
		this.context = context;
	}

	/**
	 * One manager per application context (the callers pass getApplicationContext()).
	 */
	public static synchronized ContactSyncManager getInstance(Context context) {
		// A reference comparison: the application context is the same object each time, so it
		// keeps one instance.
		if (instance == null || instance.context != context) {
			instance = new ContactSyncManager(context);
		}
		return instance;
	}

	/**
	 * The action string and request code 0 identify the alarm. FLAG_NO_CREATE returns null when
	 * none exists, which is how callers test whether it is armed.
	 */
	private PendingIntent getTimerIntent(int flags) {
		return PendingIntent.getBroadcast(context, 0,
				new Intent("com.telrato.android.intent.START_NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES"), flags);
	}

	/**
	 * Arms the daily alarm unless it is already armed, so a restart does not push it back. The
	 * alarm ends with the phone's restart but a prefs flag would not, so the
	 * "cfgRepeatedTimerStarted" flag that BOOT_COMPLETED reads is never set: the boot arms a
	 * member's alarm again, and this check keeps it from being armed twice.
	 */
	public final void startRepeatedUpdates() {
		if (getTimerIntent(PendingIntent.FLAG_NO_CREATE) == null) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// ELAPSED_REALTIME does not wake the device. The first run comes a day after arming,
			// and repeats are inexact.
			alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, getTimerIntent(0));
		}
	}

	public final void enable() {
		startRepeatedUpdates();
	}

	/**
	 * Synchronized with run and acknowledgeUpdates. Clearing pending makes a later acknowledgement
	 * do nothing.
	 */
	public final synchronized void disable() {
		PendingIntent timerIntent = getTimerIntent(PendingIntent.FLAG_NO_CREATE);
		if (timerIntent != null) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(timerIntent);
			timerIntent.cancel();
		}
		pending = null;
	}

	/**
	 * Sends the changes now when the user is a member.
	 */
	public final void update() {
		if (TelratoApplication.fromContext(context).getDataStore().isSyncEnabled()) {
			startSyncThread();
		}
	}

	public final void startSyncThread() {
		// A new thread each call; run is synchronized, so runs go one at a time.
		new Thread(this).start();
	}

	/**
	 * Asks for the changes since the acknowledged numbers to be sent.
	 */
	public final synchronized void run() {
		List contacts = ContactApi.getInstance().loadContacts(context);
		if (contacts == null) {
			return;
		}
		Map<String, String> current = new HashMap<String, String>();
		for (Object o : contacts) {
			Contact contact = (Contact) o;
			// The first contact for a number wins. Numbers are keyed as written, not by
			// getNumberKey, so "030 12" and "03012" count as two. A null name becomes "".
			if (contact.getPhoneNumber() != null && !current.containsKey(contact.getPhoneNumber())) {
				current.put(contact.getPhoneNumber(), contact.getDisplayName() == null ? "" : contact.getDisplayName());
			}
		}
		Map<String, ?> sent = context.getSharedPreferences("numbersharing", Context.MODE_PRIVATE).getAll();
		ContactUpdatePayload payload = new ContactUpdatePayload();
		for (Map.Entry<String, String> e : current.entrySet()) {
			// New numbers and changed names are sent as not deleted.
			if (!e.getValue().equals(sent.get(e.getKey()))) {
				payload.add(e.getValue(), e.getKey(), false);
			}
		}
		for (Map.Entry<String, ?> e : sent.entrySet()) {
			// Numbers acknowledged before and gone now are sent as deleted, with their last sent
			// name.
			if (!current.containsKey(e.getKey())) {
				payload.add((String) e.getValue(), e.getKey(), true);
			}
		}
		Log.d("telrato", "number sharing changes: " + payload.size());
		if (payload.size() > 0) {
			// Replaces any earlier unacknowledged payload. The prefs change only on
			// acknowledgement, so unacknowledged changes are computed again on the next run.
			pending = payload;
			TelratoApplication.fromContext(context).getDataStore().setContactUpdatePayload(payload);
			context.sendBroadcast(new Intent("com.telrato.android.intent.SEND_NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES_REQ"));
		}
	}

	/**
	 * The server took the last update: its numbers count as sent from now on.
	 */
	public final synchronized void acknowledgeUpdates() {
		// An acknowledgement with nothing pending, e.g. after disable or a second one, does
		// nothing.
		if (pending == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences("numbersharing", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < pending.size(); i++) {
			if (pending.isDeleted(i)) {
				editor.remove(pending.getNumber(i));
			} else {
				editor.putString(pending.getNumber(i), pending.getName(i));
			}
		}
		// commit writes to storage before pending is cleared.
		editor.commit();
		pending = null;
		TelratoApplication.fromContext(context).getDataStore().setContactUpdatePayload(null);
	}
}
