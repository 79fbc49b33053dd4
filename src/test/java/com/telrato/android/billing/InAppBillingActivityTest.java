package com.telrato.android.billing;

import static com.telrato.android.ads.AdViewTest.event;
import static com.telrato.android.ads.AdViewTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.telrato.android.EventType;
import com.telrato.android.StringIds;
import com.telrato.android.TelratoApplication;
import com.telrato.android.TelratoSettings;
import com.telrato.android.ViewIds;
import com.telrato.android.grid.GridItem;
import com.telrato.android.main.Main;
import com.telrato.stub.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingActivityTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();

	@After
	public void storeAnswersUnpaidAgain() {
		BillingService.setPaid(false);
	}

	private static boolean hasBillingItem(GridView grid) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((GridItem) grid.getAdapter().getItem(i)).getId() == 9)
				return true;
		return false;
	}

	private List<String> billingEvents() {
		List<String> list = events(app);
		list.removeIf(e -> !e.startsWith(EventType.InAppBillingPurchaseInitiated.getCode() + ":")
				&& !e.startsWith(EventType.InAppBillingPurchaseCancelled.getCode() + ":")
				&& !e.startsWith(EventType.InAppBillingPurchaseSuccessful.getCode() + ":"));
		return list;
	}

	private String status(InAppBillingActivity billing) {
		return ((TextView) billing.findViewById(ViewIds.billingStatus)).getText().toString();
	}

	@Test
	public void billingItemBuysPremiumOnlyWhenThePurchaseIsPaid() {
		TelratoSettings store = app.getDataStore();
		store.enable();
		store.markUserAskedToJoinSharingClub();
		store.setInitialized();
		store.setBought(true);
		store.setShowAds(true);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) main.findViewById(ViewIds.gridView);
		ViewGroup ads = (ViewGroup) main.findViewById(ViewIds.adContainer);
		assertTrue(hasBillingItem(grid));
		assertEquals(1, ads.getChildCount());

		int position = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(InAppBillingActivity.class.getName(), open.getComponent().getClassName());

		// the store answers unpaid: the user is told, nothing changes
		InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(StringIds.billingCancelled), status(billing));
		assertFalse(store.getPremium());
		assertTrue(store.isAdsEnabled());
		assertTrue(hasBillingItem(grid));
		assertEquals(1, ads.getChildCount());
		assertEquals(List.of(event(EventType.InAppBillingPurchaseInitiated, "premium"),
				event(EventType.InAppBillingPurchaseCancelled, "premium")), billingEvents());

		// only the test makes it answer paid: premium, no billing item, no ads
		BillingService.setPaid(true);
		billing = Robolectric.buildActivity(InAppBillingActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(StringIds.billingDone), status(billing));
		assertTrue(store.getPremium());
		assertFalse(store.isAdsEnabled());
		assertFalse(store.isBillingEnabled());
		assertFalse(hasBillingItem(grid));
		assertEquals(0, ads.getChildCount());
		assertEquals(event(EventType.InAppBillingPurchaseSuccessful, "premium"), billingEvents().get(3));
	}
}
