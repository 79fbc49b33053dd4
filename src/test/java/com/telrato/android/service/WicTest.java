package com.telrato.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrato.android.R;
import com.telrato.android.TelratoApplication;
import com.telrato.android.TelratoSettings;
import com.telrato.android.ViewIds;
import com.telrato.android.testing.TestPhone;
import com.telrato.android.testing.TestServer;
import com.telrato.android.wic.AfterCall;
import com.telrato.android.wic.WicOverlay;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WicTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();
	private final TelratoSettings store = app.getDataStore();

	@Before
	public void setUp() throws Exception {
		// The contacts, call log and SMS providers exist before any call broadcast needs them.
		TestPhone.install(app);
		store.enable();
		TestServer.start(app);
	}

	@After
	public void tearDown() {
		// WicOverlay.view is static; hiding it keeps one test's overlay out of the next.
		WicOverlay.hide(app);
		TestServer.stop();
	}

	private void send(String action, String number) {
		// Idling the main looper runs the receivers, so the overlay is updated before the caller
		// asserts.
		app.sendBroadcast(new Intent("com.telrato.android.intent." + action).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		ShadowLooper.idleMainLooper();
	}

	/** The texts the overlay shows. */
	private static String shown(View view) {
		// A hidden view adds nothing, and neither do its children, so only text actually on screen
		// counts.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text += shown(((ViewGroup) view).getChildAt(i));
		return text;
	}

	private void assertShows(String text) {
		// On failure the message is the whole visible text.
		assertTrue(shown(WicOverlay.view), shown(WicOverlay.view).contains(text));
	}

	@Test
	public void ringingNumberShowsTheCallerThenTheAfterCallScreen() throws Exception {
		send("PHONE_RINGING", "030 123456");
		// Before the lookup service runs, the overlay shows only the in-progress text.
		assertShows(app.getString(R.string.lookup_in_progress));
		TestServer.runStartedServices(app);
		assertShows("Pizza Roma");
		assertShows("City Directory");

		send("PHONE_IDLE", null);
		Intent afterCall = shadowOf(app).getNextStartedActivity();
		assertEquals(AfterCall.class.getName(), afterCall.getComponent().getClassName());
		// Ringing followed straight by idle, with no answer, is reported as a missed call.
		assertTrue(afterCall.getBooleanExtra("missedCall", false));
		// the next call's screen opens before the last one is destroyed; it is the one closed then
		ActivityController<AfterCall> last = Robolectric.buildActivity(AfterCall.class, afterCall).setup();
		AfterCall next = Robolectric.buildActivity(AfterCall.class, afterCall).setup().get();
		last.destroy();
		// finishInstance must finish the newer screen, not the one already destroyed.
		AfterCall.finishInstance();
		assertTrue(next.isFinishing());

		// A number the server does not know shows the not-found text.
		send("PHONE_RINGING", "0301112233");
		TestServer.runStartedServices(app);
		assertShows(app.getString(R.string.number_not_found));
	}

	@Test
	public void facebookEntryShowsItsPictureAndAnUnknownContactItsName() throws Exception {
		// Facebook connect on, so the mobile number's reply carries a picture.
		store.startFacebookConnect();
		store.setShowWindowWhenFoundInContacts(true);
		send("PHONE_RINGING", "+49 170 12345");
		TestServer.runStartedServices(app);
		assertEquals(View.VISIBLE, WicOverlay.view.findViewById(ViewIds.fbView).getVisibility());
		assertShows("Anna Berg");
		assertTrue(store.isFb());
		// The stored image is the stub picture byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/lookupserver/fb-anna.png").toPath()), store.getReplyImage());

		// with Facebook on a contact is looked up too; not found, it shows the contact's name
		send("PHONE_RINGING", TestPhone.BEN);
		TestServer.runStartedServices(app);
		assertShows("Ben Meyer");
	}

	@Test
	public void unreachableServerShowsTheCommError() throws Exception {
		// Stopped before ringing, so the lookup cannot connect at all.
		TestServer.stop();
		send("PHONE_RINGING", "030 123456");
		TestServer.runStartedServices(app);
		assertShows(app.getString(R.string.comm_error));
	}
}
