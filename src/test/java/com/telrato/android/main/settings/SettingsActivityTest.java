package com.telrato.android.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.telrato.android.StringIds;
import com.telrato.android.TelratoApplication;
import com.telrato.android.TelratoSettings;
import com.telrato.android.ViewIds;
import com.telrato.android.wic.WicOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();
	private SettingsActivity activity;
	private ListView list;

	@After
	public void tearDown() {
		// The overlay is static and would outlive the test, so it is hidden after each one.
		WicOverlay.hide(app);
	}

	private View row(int position) {
		// populateItems makes the list build its child views; without it, getChildAt returns null.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private void click(int position) {
		row(position);
		shadowOf(list).performItemClick(position);
		ShadowLooper.idleMainLooper();
	}

	private String subtitle(int position) {
		return ((TextView) row(position).findViewById(ViewIds.ItemSubtitle)).getText().toString();
	}

	private void pick(int index) {
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(picker).clickOnItem(index);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rowsChangeSettingsAndTheOverlayUsesPositionAndTime() throws Exception {
		TelratoSettings store = app.getDataStore();
		store.enable();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup().visible();
		activity = controller.get();
		list = (ListView) activity.findViewById(android.R.id.list);
		// The positions clicked below are rows of these 12.
		assertEquals(12, list.getAdapter().getCount());

		assertTrue(store.isEnabled());
		click(1);
		assertFalse(store.isEnabled());

		click(2);
		// The picker index is stored as is: index 2 becomes position 2, shown as the third option.
		pick(2);
		assertEquals(2, store.getWicPosition());
		assertEquals(activity.getString(StringIds.ModeOptionThird), subtitle(2));

		click(3);
		pick(0);
		// Here the index and the stored value differ: index 0 stores 2 seconds.
		assertEquals(2, store.getWindowDisplayTime());
		assertTrue(subtitle(3).startsWith("2 "));

		// This row toggles, so the check compares against whatever the starting value was.
		boolean secondary = store.getShowWindowWhenFoundInContacts();
		click(4);
		assertEquals(!secondary, store.getShowWindowWhenFoundInContacts());

		click(7);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		info.dismiss();

		click(9);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());

		assertTrue(subtitle(11).endsWith("2.9.5"));

		// the overlay sits at the bottom and goes away after the 2 seconds picked above
		WicOverlay.show(app);
		View overlay = WicOverlay.view;
		assertNotNull(overlay);
		// Position 2, picked above, puts the overlay at the bottom.
		assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		// After 1 of the 2 seconds, the overlay is still up.
		assertNotNull(WicOverlay.view);
		// the timer hands the removal to the main thread
		for (int i = 0; i < 30 && WicOverlay.view != null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertNull(WicOverlay.view);

		// recreated (as on a rotation), the screen still shows one settings list, which the
		// pickers refresh
		controller.recreate();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(ViewIds.SettingsContainer)).getChildCount());
		// Called directly on the recreated activity, this must not fail.
		controller.get().onModeChanged();
	}
}
