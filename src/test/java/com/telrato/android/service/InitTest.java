package com.telrato.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telrato.android.EventType;
import com.telrato.android.TelratoApplication;
import com.telrato.android.TelratoSettings;
import com.telrato.android.ViewIds;
import com.telrato.android.helper.EventLog;
import com.telrato.android.main.Main;
import com.telrato.android.testing.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
	/**
	 * Robolectric's application for this test; store is the settings object it holds, so the test
	 * reads what the app wrote.
	 */
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();
	private final TelratoSettings store = app.getDataStore();

	@After
	public void tearDown() {
		// Each test starts its own server, so the port and the served data never carry over.
		TestServer.stop();
	}

	@Test
	public void initRegistersStoresConfigAndBrandAndClearsSentEvents() throws Exception {
		TestServer.start(app);
		// twenty events with long texts all go with the first request
		for (int i = 0; i < 20; i++)
			EventLog.logEvent(app, EventType.SearchFromHistory, "1001", "http://127.0.0.1/details/" + "x".repeat(200));
		// first run: the terms, then the welcome dialog (joining number sharing), then INIT
		Robolectric.buildActivity(Main.class).setup();
		// The first latest dialog is the terms one; the welcome dialog only appears after it is
		// accepted, so the two clicks must come in this order.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.positiveButton).performClick();
		assertTrue(store.isTermsAccepted());
		ShadowDialog.getLatestDialog().findViewById(ViewIds.positiveButton).performClick();
		assertTrue(store.isSyncEnabled());
		// Runs INIT and the services its reply starts before anything is asserted.
		TestServer.runStartedServices(app);

		assertTrue(store.isInitialized());
		String guid = store.getUserId();
		// A registered user id differs from "0".
		assertNotEquals("0", guid);
		assertEquals(4000, store.getCallTime());
		assertEquals("11880", app.getBrandCache().getDaPhone());
		assertNotNull(app.getBrandCache().getBrandIcon("main"));
		// All twenty logged events went out with the request and were then cleared.
		assertEquals(0, EventLog.getEventCount(app));

		// a config refresh keeps the registration
		app.sendBroadcast(new Intent("com.telrato.android.intent.SEND_CONFIG_SETTINGS"));
		// The refresh runs the config service again; the stored user id must stay the same.
		TestServer.runStartedServices(app);
		assertEquals(guid, store.getUserId());
	}
}
