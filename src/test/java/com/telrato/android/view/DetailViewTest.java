package com.telrato.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telrato.android.EventType;
import com.telrato.android.StringIds;
import com.telrato.android.ads.AdViewTest;
import com.telrato.android.ViewIds;
import com.telrato.android.ab.Detail;
import com.telrato.android.helper.BlockStore;
import com.telrato.android.main.search.Map;
import com.telrato.android.testing.TestPhone;
import com.telrato.android.wic.AfterCall;
import com.telrato.model.ContactDetail;
import com.telrato.model.ContactType;
import com.telrato.model.PersonName;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailViewTest
{
	private Application app;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		TestPhone.install(app);
	}

	/**
	 * Shared with AbViewTest; the name goes into both the fallback name and the first name.
	 */
	static Subscriber company(String name, String number)
	{
		Subscriber item = new Subscriber();
		item.setFallbackName(name);
		PersonName person = new PersonName();
		person.setFirstName(name);
		person.setLatitude("59.91");
		person.setLongitude("10.75");
		Subscriber.addPerson(item, person);
		Subscriber.addPhone(item, new ContactDetail(ContactType.UNKNOWN_PHONE.toString(), number));
		// The phid becomes the event id "p" plus the number, and detailsurl is what the details
		// tool opens.
		item.setFields("phid=p" + number + ";detailsurl=http://127.0.0.1:1/details/" + number);
		return item;
	}

	/** Clicks the tool whose GridItem id is toolId (0 call, 1 contact, 2 map, 3 details, 4 block). */
	private static boolean clickTool(GridView grid, int toolId)
	{
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			// The cell id is the tool id; the loop finds a tool wherever it sits in the grid.
			View cell = grid.getAdapter().getView(i, null, grid);
			if (cell.getId() == toolId)
				return grid.performItemClick(cell, i, i);
		}
		// The tool is not in the grid, e.g. block after the number was blocked.
		return false;
	}

	@Test
	public void abDetailToolsCallSaveMapDetailsAndBlock()
	{
		Subscriber item = company("Pizza Roma", "+4722000111");
		ProvisioningResponse reply = new ProvisioningResponse();
		ProvisioningResponse.addSubscriber(reply, item);
		Intent intent = new Intent(app, Detail.class).putExtra("reply", reply).putExtra("item", item)
				.putExtra("isOriginalCompany", true);
		ActivityController<Detail> controller = Robolectric.buildActivity(Detail.class, intent).setup();
		Activity detail = controller.get();
		DetailView view = (DetailView) detail.findViewById(ViewIds.detail_view);
		GridView grid = (GridView) view.findViewById(ViewIds.tool_grid);
		// Five tools while the number is neither blocked nor saved.
		assertEquals(5, grid.getAdapter().getCount());

		assertTrue(clickTool(grid, 0));
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The call tool only broadcasts; the latest broadcast is the call.
		Intent call = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.telrato.android.intent.MAKE_CALL", call.getAction());
		assertEquals("+4722000111", call.getStringExtra("phone"));

		assertTrue(clickTool(grid, 1));
		Intent save = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, save.getAction());
		assertEquals("+4722000111", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		assertTrue(clickTool(grid, 2));
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(Map.class.getName(), map.getComponent().getClassName());
		assertEquals("Pizza Roma", Subscriber.getPersonFullName((Subscriber) map.getSerializableExtra("item")));

		assertTrue(clickTool(grid, 3));
		// The details tool opens the item's detailsurl.
		assertEquals("http://127.0.0.1:1/details/+4722000111", shadowOf(detail).getNextStartedActivity().getDataString());

		// Blocking is stored in BlockStore and checked per item.
		assertFalse(BlockStore.containsCall(app, item));
		assertTrue(clickTool(grid, 4));
		assertTrue(BlockStore.containsCall(app, item));
		assertEquals(app.getString(StringIds.number_blocked), ShadowToast.getTextOfLatestToast());
		// The block tool is removed once blocked: 5 tools become 4.
		assertEquals(4, grid.getAdapter().getCount());

		// the screen is recreated while the contact is being saved; the save still counts
		assertTrue(clickTool(grid, 1));
		Intent picker = shadowOf(detail).getNextStartedActivity();
		// Recreated before the picker returns, so the result reaches the new instance.
		controller.recreate();
		// Adds the contact the picker would have saved.
		TestPhone.addContact(app, "Pizza Roma", "+4722000111");
		shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, null);
		// Now a contact, so the contact tool goes as well: 4 tools become 3.
		assertEquals(3, ((GridView) controller.get().findViewById(ViewIds.tool_grid)).getAdapter().getCount());
		// The save is logged with the original-company event type and the item's phid.
		assertTrue(AdViewTest.events(app).contains(AdViewTest.event(EventType.Click2Save_Ab_Original_Company, "p+4722000111")));
	}

	@Test
	public void fbAfterCallShowsPictureAndNameAndKeepsTheDetailHidden() throws Exception
	{
		Subscriber item = company("Ann Lee", "+4790000222");
		ProvisioningResponse reply = new ProvisioningResponse();
		ProvisioningResponse.addSubscriber(reply, item);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7 x 5 picture; its width identifies it on screen.
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Intent intent = new Intent(app, AfterCall.class).putExtra("reply", reply).putExtra("isFb", true)
				.putExtra("missedCall", true).putExtra("time", "12:30").putExtra("replyimage", png.toByteArray());
		Activity afterCall = Robolectric.buildActivity(AfterCall.class, intent).setup().get();

		View fb = afterCall.findViewById(ViewIds.fbView);
		assertEquals(View.VISIBLE, fb.getVisibility());
		// A Facebook reply shows the picture view and keeps the detail view gone.
		assertEquals(View.GONE, afterCall.findViewById(ViewIds.detailView).getVisibility());
		assertTrue(((TextView) fb.findViewById(ViewIds.fb_detail_text)).getText().toString().contains("Ann Lee"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) fb.findViewById(ViewIds.fb_detail_image)).getDrawable()).getBitmap();
		assertEquals(7, shown.getWidth());
	}
}
