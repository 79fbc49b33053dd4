package com.telrato.android.main.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrato.android.StringIds;
import com.telrato.android.TelratoApplication;
import com.telrato.android.ViewIds;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.testing.TestPhone;
import com.telrato.android.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
	private TelratoApplication app;

	@Before
	public void setUp() throws Exception {
		app = (TelratoApplication) RuntimeEnvironment.getApplication();
		TestPhone.install(app);
		// known to the lookup server: a contact saved with its number only, and one with a name
		TestPhone.addContact(app, "030 123456", "030 123456");
		TestPhone.addContact(app, "Cab", "040 555111");
		// The server is stopped in tearDown, so no test inherits another's server.
		TestServer.start(app);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** Runs what the screen started (the searches, as the phone would) until it is done. */
	private void runUntilDone(Contact screen) throws Exception {
		Button close = (Button) screen.findViewById(ViewIds.closeButton);
		String done = screen.getString(StringIds.close);
		// The close button shows the close string once the walk ends. It is polled up to 400 times
		// at 25 ms, about 10 seconds, and the started searches run on each round.
		for (int i = 0; i < 400 && !done.contentEquals(close.getText()); i++) {
			TestServer.runStartedServices(app);
			Thread.sleep(25);
		}
		assertEquals(done, close.getText().toString());
	}

	private String summary(Contact screen) {
		return ((TextView) screen.findViewById(ViewIds.messageText)).getText().toString();
	}

	@Test
	public void walksTheContactsAndSavesFoundNames() throws Exception {
		Contact screen = Robolectric.buildActivity(Contact.class).setup().get();
		// The option starts unchecked, so this test covers the default.
		assertFalse(((CheckBox) screen.findViewById(ViewIds.contactSyncCheckBox)).isChecked());
		((Button) screen.findViewById(ViewIds.syncButton)).performClick();
		runUntilDone(screen);

		ContactApi api = ContactApi.getInstance();
		assertEquals("Pizza Roma", api.resolveName(app, "030 123456"));
		// names of their own are kept without the option
		assertEquals("Cab", api.resolveName(app, "040 555111"));
		assertEquals("Anna Berg", api.resolveName(app, TestPhone.ANNA));
		// The count is matched as a substring, so a "1" anywhere in the summary passes.
		assertTrue(summary(screen), summary(screen).contains("1"));
	}

	@Test
	public void withTheOptionFoundNamesReplaceOwnNames() throws Exception {
		Contact screen = Robolectric.buildActivity(Contact.class).setup().get();
		((CheckBox) screen.findViewById(ViewIds.contactSyncCheckBox)).setChecked(true);
		((Button) screen.findViewById(ViewIds.syncButton)).performClick();
		// The checkbox state is stored when sync starts, before any search has run.
		assertTrue(app.getDataStore().getContactSyncOption());
		runUntilDone(screen);

		assertEquals("Taxi Nord", ContactApi.getInstance().resolveName(app, "040 555111"));
		// Two names are replaced here: the contact saved under its number, and "Cab".
		assertTrue(summary(screen), summary(screen).contains("2"));
	}

	@Test
	public void cancelStopsTheWalk() throws Exception {
		Contact screen = Robolectric.buildActivity(Contact.class).setup().get();
		((Button) screen.findViewById(ViewIds.syncButton)).performClick();
		Button close = (Button) screen.findViewById(ViewIds.closeButton);
		close.performClick();
		// Waiting for the background walk keeps the checks below from racing it.
		screen.loadThread.join();
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(StringIds.close), close.getText().toString());
		// Once the walk is cancelled, the static hooks report false.
		assertFalse(Contact.syncContact(null));
		// a late failed search does not resume the walk either
		assertFalse(Contact.refreshIfAlive());
		// The first click cancelled the walk; now that the label reads close, a second click
		// finishes the screen.
		close.performClick();
		assertTrue(screen.isFinishing());
	}
}
