package com.telrato.android.main.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.ViewIds;
import com.telrato.android.b.history.BlockedNumber;
import com.telrato.android.helper.BlockStore;
import com.telrato.android.testing.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BlockTest {
	private TelratoApplication app;

	@Before
	public void setUp() {
		app = (TelratoApplication) RuntimeEnvironment.getApplication();
		TestPhone.install(app);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(ViewIds.list);
	}

	/** Starts the screen the caller asked for a result from. */
	private static <T extends Activity> T open(IntentForResult request, Class<T> screen) {
		assertEquals(screen.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, request.intent).setup().get();
	}

	/** Hands the finished screen's result back to its caller. */
	private static void reply(Activity from, Activity to, IntentForResult request) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void addsTypedAndPickedNumbersRemovesAndClears() {
		Block block = Robolectric.buildActivity(Block.class).setup().get();
		assertEquals(0, list(block).getCount());

		// typed
		((Button) block.findViewById(ViewIds.addButton)).performClick();
		IntentForResult toAdd = shadowOf(block).getNextStartedActivityForResult();
		Add add = open(toAdd, Add.class);
		EditText phone = (EditText) add.findViewById(ViewIds.phoneInput);
		phone.setText("0401 234567");
		((EditText) add.findViewById(ViewIds.infoInput)).setText("ads");
		((Button) add.findViewById(ViewIds.submitButton)).performClick();
		reply(add, block, toAdd);
		assertEquals(1, list(block).getCount());
		assertEquals("0401234567", ((BlockedNumber) list(block).getAdapter().getItem(0)).getNumber());
		assertTrue(BlockStore.containsNumber(app, "0401234567"));

		// picked from contacts: the pick submits Add at once
		block.onOptionsItemSelected(new RoboMenuItem(2));
		toAdd = shadowOf(block).getNextStartedActivityForResult();
		add = open(toAdd, Add.class);
		add.findViewById(ViewIds.addImageButton).performClick();
		IntentForResult toPick = shadowOf(add).getNextStartedActivityForResult();
		List picker = open(toPick, List.class);
		assertEquals(2, list(picker).getCount());
		list(picker).performItemClick(null, 1, 0);
		reply(picker, add, toPick);
		reply(add, block, toAdd);
		BlockedNumber picked = (BlockedNumber) list(block).getAdapter().getItem(1);
		assertEquals(TestPhone.BEN.replace(" ", ""), picked.getNumber());
		assertEquals("Ben Meyer", picked.getInfo());

		// a blocked contact is no longer offered
		List again = Robolectric.buildActivity(List.class).setup().get();
		assertEquals(1, list(again).getCount());

		// remove the first, then clear all
		block.onContextItemSelected(new RoboMenuItem(3) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		assertEquals(1, list(block).getCount());
		assertFalse(BlockStore.containsNumber(app, "0401234567"));
		block.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(0, list(block).getCount());
		assertFalse(BlockStore.containsNumber(app, TestPhone.BEN));
	}

	@Test
	public void emptyFieldKeepsSubmitOffAndCancelReturnsNothing() {
		Add add = Robolectric.buildActivity(Add.class).setup().get();
		Button submit = (Button) add.findViewById(ViewIds.submitButton);
		EditText phone = (EditText) add.findViewById(ViewIds.phoneInput);
		assertFalse(submit.isEnabled());
		phone.setText("0");
		assertTrue(submit.isEnabled());
		phone.setText("");
		assertFalse(submit.isEnabled());
		((Button) add.findViewById(ViewIds.cancelButton)).performClick();
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
	}

	@Test
	public void bothOptionsAreKept() {
		Block block = Robolectric.buildActivity(Block.class).setup().get();
		((CheckBox) block.findViewById(ViewIds.divertCheckBox)).performClick();
		((CheckBox) block.findViewById(ViewIds.optionCheckBox)).performClick();
		assertTrue(app.getDataStore().isDivertSuppressed());
		assertTrue(app.getDataStore().getBlockNumbersNotInContacts());

		Block reopened = Robolectric.buildActivity(Block.class).setup().get();
		assertTrue(((CheckBox) reopened.findViewById(ViewIds.divertCheckBox)).isChecked());
		assertTrue(((CheckBox) reopened.findViewById(ViewIds.optionCheckBox)).isChecked());
		((CheckBox) reopened.findViewById(ViewIds.optionCheckBox)).performClick();
		assertFalse(app.getDataStore().getBlockNumbersNotInContacts());
	}
}
