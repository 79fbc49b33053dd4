package com.telrato.android.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrato.android.ViewIds;
import com.telrato.android.b.calllog.CallEntry;
import com.telrato.android.helper.HistoryColumns;
import com.telrato.android.helper.HistoryStore;
import com.telrato.android.testing.TestPhone;
import com.telrato.model.Address;
import com.telrato.model.ContactDetail;
import com.telrato.model.Subscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

	@Before
	public void setUp() {
		TestPhone.install(RuntimeEnvironment.getApplication());
	}

	/** Opens the list as Search does for a grid item. */
	private static List open(int mode) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The mode picks the source, as the tests below show: 0 for recent calls, 1 for SMS
		// senders, 2 for history.
		intent.putExtra("mode", mode);
		intent.setClassName(RuntimeEnvironment.getApplication(), List.class.getName());
		return Robolectric.buildActivity(List.class, intent).setup().get();
	}

	private static ListView rows(List list) {
		return (ListView) list.findViewById(ViewIds.list);
	}

	private static CallEntry row(List list, int position) {
		return (CallEntry) rows(list).getAdapter().getItem(position);
	}

	/**
	 * A row click finishes the list with RESULT_OK. It returns the number under "phone" and the
	 * mode the list was opened with.
	 */
	private static void pick(List list, int position, String number, int mode) {
		rows(list).performItemClick(null, position, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(number, shadowOf(list).getResultIntent().getStringExtra("phone"));
		assertEquals(mode, shadowOf(list).getResultIntent().getIntExtra("mode", -1));
	}

	/**
	 * A history entry is a subscriber whose street holds the label, with one business phone.
	 */
	private static void addHistory(String name, String number) {
		Subscriber s = new Subscriber();
		Address address = new Address();
		address.setStreet(name);
		Subscriber.addAddress(s, address);
		Subscriber.addPhone(s, new ContactDetail("BUSINESS_PHONE", number));
		HistoryStore.addHistory(RuntimeEnvironment.getApplication(), s);
	}

	@Test
	public void recentCallsNewestFirstReturnThePickedNumber() {
		List list = open(0);
		assertEquals(3, rows(list).getCount());
		assertEquals(TestPhone.BEN, row(list, 0).getNumber());
		assertEquals(2, row(list, 0).getType());
		pick(list, 1, TestPhone.OTHER, 0);
	}

	@Test
	public void smsSendersSkipLetterOnlySendersAndGetContactNames() {
		List list = open(1);
		assertEquals(2, rows(list).getCount());
		assertEquals(TestPhone.OTHER, row(list, 0).getNumber());
		// A sender with no contact has a null name, not an empty one.
		assertNull(row(list, 0).getName());
		assertEquals("Anna Berg", row(list, 1).getName());
		pick(list, 1, TestPhone.ANNA, 1);
	}

	@Test
	public void historyDeletesOneClearsAllAndReturnsThePick() {
		addHistory("Pizza Roma", "+4930123456");
		addHistory("Taxi Nord", "+4940555111");
		List list = open(2);
		assertEquals(2, rows(list).getCount());
		// Menu.FIRST + 1 deletes one entry, and its row comes from the menu info. A bare
		// RoboMenuItem has none, so row 0 is supplied here.
		list.onContextItemSelected(new RoboMenuItem(Menu.FIRST + 1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		assertEquals(1, rows(list).getCount());
		HistoryStore store = new HistoryStore(list);
		// The deletion reaches the stored history, not only the adapter.
		Cursor c = store.queryHistory(HistoryColumns.CONTENT_URI, null);
		assertEquals(1, c.getCount());
		c.close();
		// The remaining number is read from the adapter, so the check does not depend on which
		// entry was kept.
		pick(list, 0, row(list, 0).getNumber(), 2);

		list = open(2);
		// Menu.FIRST clears the whole history and closes the list.
		list.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertTrue(list.isFinishing());
		c = store.queryHistory(HistoryColumns.CONTENT_URI, null);
		assertEquals(0, c.getCount());
		c.close();
		store.close();

		// nothing to show: a dialog and no rows
		list = open(2);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(0, rows(list).getCount());
		// with the dialog cancelled by a touch outside, clearing the empty history closes the list
		ShadowDialog.getLatestDialog().cancel();
		list.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertTrue(list.isFinishing());
	}
}
