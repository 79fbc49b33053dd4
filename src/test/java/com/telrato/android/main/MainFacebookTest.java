package com.telrato.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.telrato.android.StringIds;
import com.telrato.android.TelratoApplication;
import com.telrato.android.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFacebookTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();

	/** Taps the grid tile whose item id is given, as a user would. */
	public static void tap(Main main, int itemId) {
		GridView grid = (GridView) main.findViewById(ViewIds.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (tile.getId() == itemId) {
				grid.performItemClick(tile, i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + itemId);
	}

	@Test
	public void facebookNeedsRegistrationThenOpensTheConnectPageWithTheUserId() {
		app.getDataStore().enable();
		app.getDataStore().markUserAskedToJoinSharingClub();
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		tap(main, 3);
		assertEquals(app.getString(StringIds.notAvailable), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// the server's CONFIG reply registers the client
		Intent config = new Intent("com.telrato.android.intent.CONFIG");
		config.putExtra("commStamp", app.getDataStore().addCommandItem().getCommStamp());
		config.putExtra("id", "c0ffee42");
		config.putExtra("br", "0");
		app.sendBroadcast(config);
		ShadowLooper.idleMainLooper();

		tap(main, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(ViewIds.positiveButton).performClick();
		assertTrue(app.getDataStore().isFacebookEnquiryEnabled());
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString(), page.getDataString().endsWith("fbconnect.php?id=c0ffee42"));
	}
}
