package com.telrato.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.telrato.android.ViewIds;
import com.telrato.android.ab.Detail;
import com.telrato.android.ab.Result;
import com.telrato.android.testing.TestPhone;
import com.telrato.model.ContactDetail;
import com.telrato.model.ContactType;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbViewTest
{
	private Application app;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// Contacts and calls exist for any code that consults the phone's stores.
		TestPhone.install(app);
	}

	/**
	 * The first subscriber is the original and gets a second number; the other two are
	 * alternatives.
	 */
	private static ProvisioningResponse abReply()
	{
		ProvisioningResponse reply = new ProvisioningResponse();
		Subscriber original = DetailViewTest.company("Taxi One", "+4722000001");
		Subscriber.addPhone(original, new ContactDetail(ContactType.UNKNOWN_PHONE.toString(), "+4722000009"));
		ProvisioningResponse.addSubscriber(reply, original);
		ProvisioningResponse.addSubscriber(reply, DetailViewTest.company("Taxi Two", "+4722000002"));
		ProvisioningResponse.addSubscriber(reply, DetailViewTest.company("Taxi Three", "+4722000003"));
		return reply;
	}

	private static Class<?> rowClass(ListView list, int position)
	{
		// A new row view each time (no convertView), so its class tells the row type.
		return list.getAdapter().getView(position, null, list).getClass();
	}

	@Test
	public void abResultListsOriginalAlternativesAndTheSecondNumber()
	{
		ProvisioningResponse reply = abReply();
		Activity result = Robolectric.buildActivity(Result.class, new Intent(app, Result.class).putExtra("reply", reply)).setup().get();
		ListView list = (ListView) result.findViewById(ViewIds.ab_view).findViewById(ViewIds.ab_list);

		// heading, original, its second number, line, heading, two alternatives
		assertEquals(7, list.getAdapter().getCount());
		// Rows 1 to 3 are the original, its second number and the separator line.
		assertEquals(ItemCallView.class, rowClass(list, 1));
		assertEquals(AltPhoneView.class, rowClass(list, 2));
		assertEquals(LineView.class, rowClass(list, 3));
		// The two headings, at positions 0 and 4, are not clickable.
		assertFalse(list.getAdapter().isEnabled(0));
		assertFalse(list.getAdapter().isEnabled(4));

		// A tap on an alternative opens its Detail as an alternative company.
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
		// The default is true, so this only passes if the extra was set to false.
		assertFalse(detail.getBooleanExtra("isOriginalCompany", true));
		assertEquals("Taxi Two", Subscriber.getPersonFullName((Subscriber) detail.getSerializableExtra("item")));

		// The second-number row calls that number.
		assertTrue(list.getAdapter().getView(2, null, list).performClick());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The call broadcast is the latest one and carries the second number.
		assertEquals("+4722000009", broadcasts.get(broadcasts.size() - 1).getStringExtra("phone"));
	}

	@Test
	public void searchResultIsThePlainList()
	{
		// The same reply in the search result: one row per subscriber, no headings or extra
		// numbers.
		Intent intent = new Intent(app, com.telrato.android.main.search.Result.class).putExtra("reply", abReply());
		Activity result = Robolectric.buildActivity(com.telrato.android.main.search.Result.class, intent).setup().get();
		ListView list = (ListView) result.findViewById(ViewIds.list).findViewById(ViewIds.ab_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(ItemCallView.class, rowClass(list, 0));
	}
}
