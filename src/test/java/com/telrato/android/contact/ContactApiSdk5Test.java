package com.telrato.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.telrato.android.testing.TestPhone;
import com.telrato.model.PersonName;
import com.telrato.model.Subscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactApiSdk5Test {
	private Application app;
	private ContactApi api;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestPhone.install(app);
		api = ContactApi.getInstance();
	}

	private static Subscriber found(String name) {
		Subscriber s = new Subscriber();
		PersonName person = new PersonName();
		person.setMiddleName(name);
		Subscriber.addPerson(s, person);
		return s;
	}

	private Contact contact(String number) {
		for (Object c : api.loadContacts(app))
			if (number.equals(((Contact) c).getPhoneNumber()))
				return (Contact) c;
		throw new AssertionError(number);
	}

	@Test
	public void savedEntriesAndRepliesWithoutANameAreNotSaved() {
		Contact anna = contact(TestPhone.ANNA);
		anna.markSaved();
		assertFalse(api.saveContact(app, anna, found("Someone"), true));
		assertFalse(api.saveContact(app, contact(TestPhone.BEN), new Subscriber(), true));
		assertEquals("Anna Berg", api.resolveName(app, TestPhone.ANNA));
		assertEquals("Ben Meyer", api.resolveName(app, TestPhone.BEN));
	}
}
