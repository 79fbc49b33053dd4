package com.telrato.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrato.android.R;
import com.telrato.android.TelratoApplication;
import com.telrato.android.ViewIds;
import com.telrato.android.helper.HistoryColumns;
import com.telrato.android.helper.HistoryStore;
import com.telrato.android.main.search.Detail;
import com.telrato.android.main.search.Result;
import com.telrato.android.main.search.Search;
import com.telrato.android.testing.TestServer;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();
	private Search search;

	@Before
	public void setUp() throws Exception {
		// A new server for each test, started before the activity so every search reaches it.
		TestServer.start(app);
		search = Robolectric.buildActivity(Search.class).setup().get();
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * Types the number, taps search, runs the lookup service and returns the activity it opened,
	 * or null when none was opened.
	 */
	private Intent search(String number) throws Exception {
		((EditText) search.findViewById(ViewIds.searchText)).setText(number);
		search.findViewById(ViewIds.searchButton).performClick();
		TestServer.runStartedServices(app);
		return shadowOf(search).getNextStartedActivity();
	}

	private static String shown(View view) {
		// Every TextView's text, depth-first, each ending in "|"; unlike the overlay version,
		// hidden views count here too.
		String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text += shown(((ViewGroup) view).getChildAt(i));
		return text;
	}

	@Test
	public void oneHitOpensDetailAndSeveralOpenResult() throws Exception {
		Intent detail = search("030 123456");
		assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals("Pizza Roma", Subscriber.getPersonMiddleName((Subscriber) detail.getSerializableExtra("item")));
		HistoryStore history = new HistoryStore(app);
		Cursor cursor = history.queryHistory(HistoryColumns.CONTENT_URI, null);
		// One successful search leaves exactly one history row.
		assertEquals(1, cursor.getCount());
		cursor.close();
		history.close();

		// "4930" matches three subscribers, so the list screen opens instead of Detail.
		Intent result = search("4930");
		assertEquals(Result.class.getName(), result.getComponent().getClassName());
		assertEquals(3, ((ProvisioningResponse) result.getSerializableExtra("reply")).getSubscribers().size());
	}

	@Test
	public void unknownNumberIsRejectedAndAnUnreachableServerFails() throws Exception {
		search("0301112233");
		String dialog = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The collected dialog text is the failure message, so a miss shows what the dialog did
		// say.
		assertTrue(dialog, dialog.contains(app.getString(R.string.search_rejected)));

		// Same number as the first test, but with no server the search must fail rather than hit.
		TestServer.stop();
		search("030 123456");
		dialog = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(dialog, dialog.contains(app.getString(R.string.search_failed)));
	}
}
