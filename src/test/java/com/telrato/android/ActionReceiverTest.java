package com.telrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrato.android.service.ConfigSettingsService;
import com.telrato.android.testing.TestPhone;
import com.telrato.android.wic.WicOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();
	private final TelratoSettings store = app.getDataStore();

	@After
	public void tearDown() {
		// The overlay is static, so it is hidden to keep one test's view out of the next.
		WicOverlay.hide(app);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper. Idling it delivers the broadcast before the asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void enableMakeCallAndSendConfigSettings() {
		TestPhone.install(app);
		// The store starts enabled so that ENABLE false shows a change.
		store.enable();
		ShadowApplication shadowApp = shadowOf(app);

		send(new Intent("com.telrato.android.intent.ENABLE").putExtra("enable", false));
		assertFalse(store.isEnabled());
		// While disabled, a ringing call starts no service and shows no overlay.
		send(new Intent("com.telrato.android.intent.PHONE_RINGING").putExtra(Intent.EXTRA_PHONE_NUMBER, "0301112233"));
		assertNull(shadowApp.getNextStartedService());
		assertNull(WicOverlay.view);

		send(new Intent("com.telrato.android.intent.ENABLE").putExtra("enable", true));
		assertTrue(store.isEnabled());

		send(new Intent("com.telrato.android.intent.MAKE_CALL").putExtra("phone", "0309876"));
		Intent call = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0309876", call.getDataString());

		// The service type "config" is stored when the service is started.
		send(new Intent("com.telrato.android.intent.SEND_CONFIG_SETTINGS"));
		assertEquals(ConfigSettingsService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals("config", store.getServiceType());
	}

	@Test
	public void commandItemsAreKeptUntilTheirCommEnd() {
		store.setServiceType("init");
		store.setPhoneNumber("111");
		store.setContact(true);
		int first = store.addCommandItem().getCommStamp();
		store.setServiceType("search");
		store.setPhoneNumber("222");
		store.setContact(false);
		int second = store.addCommandItem().getCommStamp();
		// Command stamps increase by one per added item.
		assertEquals(first + 1, second);
		assertTrue(store.findComm(first).isContact());

		// COMM_END restores the request it ends, then drops it from the list
		send(new Intent("com.telrato.android.intent.COMM_END").putExtra("commStamp", first).putExtra("errorString", "timeout"));
		assertEquals("init", store.getServiceType());
		assertEquals("111", store.getPhoneNumber());
		assertNull(store.findComm(first));
		assertEquals("222", store.findComm(second).getPhone());

		// A second COMM_END for a dropped stamp changes nothing: the service type stays and the
		// other item is kept.
		store.setServiceType("x");
		send(new Intent("com.telrato.android.intent.COMM_END").putExtra("commStamp", first));
		assertEquals("x", store.getServiceType());
		assertNotNull(store.findComm(second));
	}
}
