package com.telrato.android.numbersharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.view.KeyEvent;
import android.widget.ListView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.ViewIds;
import com.telrato.android.main.Main;
import com.telrato.android.main.settings.SettingsActivity;
import com.telrato.android.testing.TestPhone;
import com.telrato.android.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncManagerTest {
	/**
	 * These actions must equal the app's strings exactly, because the broadcasts and the pending
	 * intent are matched by action.
	 */
	private static final String TIMER = "com.telrato.android.intent.START_NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES";
	private static final String SEND = "com.telrato.android.intent.SEND_NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES_REQ";
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		TestPhone.install(app);
		// The shadow records every alarm set through the system service.
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@After
	public void tearDown() {
		// Only some tests start the server; stop covers both cases.
		TestServer.stop();
	}

	/** The broadcast of that action sent since the last clear, waiting for other threads. */
	private Intent await(String action) throws InterruptedException {
		// The loop runs up to 200 rounds of 50 ms, about 10 seconds in all.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			// Broadcasts may be added from other threads while this reads the list, so it is
			// iterated under the list's own lock.
			synchronized (sent) {
				for (Intent intent : sent)
					if (intent.getAction().equals(action))
						return intent;
			}
			Thread.sleep(50);
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no " + action);
		return null;
	}

	/** Waits for the update request, lets the service send it; returns the server's answer. */
	private Intent exchange() throws InterruptedException {
		await(SEND);
		TestServer.runStartedServices(app);
		Intent answer = await("com.telrato.android.intent.NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES_RESPONSE");
		// The list is cleared so the next exchange cannot match this round's broadcasts.
		shadowOf(app).clearBroadcastIntents();
		return answer;
	}

	private void clickSyncRow(ListView list) {
		shadowOf(list).populateItems();
		// Row 6 toggles membership of the club, both joining and leaving.
		shadowOf(list).performItemClick(6);
		ShadowLooper.idleMainLooper();
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		ShadowLooper.idleMainLooper();
	}

	/** A restart ends the alarms and their pending intents, then BOOT_COMPLETED comes. */
	private void reboot() {
		// FLAG_NO_CREATE returns null when no matching pending intent exists. The request code 0
		// and the bare TIMER intent must match the ones the app arms, or this finds nothing.
		PendingIntent timer = PendingIntent.getBroadcast(app, 0, new Intent(TIMER), PendingIntent.FLAG_NO_CREATE);
		if (timer != null) {
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(timer);
			// The pending intent is cancelled as well as the alarm, so the boot has to create it
			// anew, as after a real restart.
			timer.cancel();
		}
		broadcast(Intent.ACTION_BOOT_COMPLETED);
	}

	private String shared(String number) {
		// Shared numbers map to the name they were shared under; null means the number was not
		// shared.
		return app.getSharedPreferences("numbersharing", Context.MODE_PRIVATE).getString(number, null);
	}

	@Test
	public void joiningSharesTheBookThenOnlyChangesUntilLeaving() throws Exception {
		TestServer.start(app);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
		ListView list = (ListView) settings.findViewById(android.R.id.list);

		// joining starts the daily schedule and sends the whole book, which the server acknowledges
		clickSyncRow(list);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The count is a string extra: "2" for the two contacts of the test phone.
		assertEquals("2", exchange().getStringExtra("count"));
		assertEquals("Anna Berg", shared(TestPhone.ANNA));
		assertEquals("Ben Meyer", shared(TestPhone.BEN));

		// a restart clears the alarm; the boot arms it again, once
		reboot();
		// Exactly one alarm after the boot, never a second.
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarm = alarms.peekNextScheduledAlarm();

		// the next scheduled update sends only the new, renamed and deleted numbers
		TestPhone.addContact(app, "Cara Vogt", TestPhone.OTHER);
		ContentValues name = new ContentValues();
		name.put(StructuredName.DISPLAY_NAME, "Anna Lind");
		app.getContentResolver().update(Data.CONTENT_URI, name, Data.MIMETYPE + "=? AND " + StructuredName.DISPLAY_NAME + "=?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE, "Anna Berg" });
		app.getContentResolver().delete(Data.CONTENT_URI, Data.DATA1 + "=?", new String[] { TestPhone.BEN });
		alarms.fireAlarm(alarm);
		// "3" is one new number, one renamed and one deleted.
		assertEquals("3", exchange().getStringExtra("count"));
		assertEquals("Anna Lind", shared(TestPhone.ANNA));
		assertEquals("Cara Vogt", shared(TestPhone.OTHER));
		assertNull(shared(TestPhone.BEN));

		// leaving stops the schedule
		clickSyncRow(list);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void aUserWhoDeclinedTheClubGetsNoScheduleAtBoot() throws Exception {
		TestServer.start(app);
		Robolectric.buildActivity(Main.class).setup();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.positiveButton).performClick();
		// declined with the back key: one press sends one INIT
		Dialog welcome = ShadowDialog.getLatestDialog();
		welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		int inits = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if (sent.getAction().equals("com.telrato.android.intent.INIT"))
				inits++;
		// A key down and a key up together count as one press, so exactly one INIT goes out.
		assertEquals(1, inits);
		TestServer.runStartedServices(app);
		reboot();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void changesCountAsSentOnlyWhenAcknowledged() throws Exception {
		ContactSyncManager manager = ContactSyncManager.getInstance(app);
		manager.run();
		// The payload is stored before sending and kept until it is acknowledged.
		ContactUpdatePayload first = app.getDataStore().getContactUpdatePayload();
		assertEquals(2, first.size());
		// On the first run, both contacts go as additions.
		assertFalse(first.isDeleted(0));
		await(SEND);

		// no answer: the same changes go again
		shadowOf(app).clearBroadcastIntents();
		manager.run();
		assertEquals(2, app.getDataStore().getContactUpdatePayload().size());
		manager.acknowledgeUpdates();
		assertNull(app.getDataStore().getContactUpdatePayload());

		// nothing changed: nothing is sent
		shadowOf(app).clearBroadcastIntents();
		manager.run();
		assertNull(app.getDataStore().getContactUpdatePayload());
		// When nothing changed, there is no payload and no broadcast at all.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		// leaving drops an update in flight: its late answer marks nothing sent
		app.getContentResolver().delete(Data.CONTENT_URI, Data.DATA1 + "=?", new String[] { TestPhone.ANNA });
		manager.run();
		ContactUpdatePayload deleted = app.getDataStore().getContactUpdatePayload();
		assertEquals(1, deleted.size());
		assertTrue(deleted.isDeleted(0));
		// A deletion still carries the name the number was shared under.
		assertEquals("Anna Berg", deleted.getName(0));
		manager.disable();
		manager.acknowledgeUpdates();
		// After disable, the late acknowledge leaves the shared entry in place.
		assertNotNull(app.getSharedPreferences("numbersharing", Context.MODE_PRIVATE).getString(TestPhone.ANNA, null));
	}

	@Test
	public void aLaunchOrABootDoesNotPushTheScheduleBack() {
		app.getDataStore().setInitialized();
		app.getDataStore().setSyncEnabled(true);
		broadcast("com.telrato.android.intent.INIT");
		long first = alarms.peekNextScheduledAlarm().getTriggerAtMs();
		// An hour passes, so an alarm re-armed from now would get a later trigger time.
		ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);

		broadcast("com.telrato.android.intent.INIT");
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Neither INIT nor the boot moves the trigger time.
		assertEquals(first, alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}
}
