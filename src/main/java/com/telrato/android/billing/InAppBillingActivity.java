package com.telrato.android.billing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.telrato.android.EventType;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.TelratoApplication;
import com.telrato.android.TelratoSettings;
import com.telrato.android.ViewIds;
import com.telrato.android.helper.EventLog;
import com.telrato.android.main.Main;
import com.telrato.stub.billing.BillingService;

/**
 * Buys premium through the store's billing service; unpaid changes nothing.
 */
public class InAppBillingActivity extends Activity implements BillingService.PurchaseObserver {
	/**
	 * The one product bought here; every event logs a product id with it.
	 */
	static final String productId = "premium";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.billingView);

		EventLog.logEvent(this, EventType.InAppBillingPurchaseInitiated, productId);
		// The result comes back through onPurchaseStateChange, since this activity is the
		// observer.
		BillingService.requestPurchase(productId, this);
	}

	/**
	 * The productId parameter hides the field, so events log the id passed in.
	 */
	public final void onPurchaseStateChange(String productId, boolean paid) {
		final TextView status = (TextView) findViewById(ViewIds.billingStatus);
		if (paid) {
			final TelratoSettings settings = TelratoApplication.fromContext(getApplicationContext()).getDataStore();
			// Premium and no ads are stored before the event is logged and the screen changes.
			settings.setPremium(true);
			settings.setShowAds(false);
			// billing off too, or the next start adds the billing item again
			settings.setBought(false);
			EventLog.logEvent(this, EventType.InAppBillingPurchaseSuccessful, productId);
			Main.removeBillingItem();
			status.setText(StringIds.billingDone);
		} else {
			EventLog.logEvent(this, EventType.InAppBillingPurchaseCancelled, productId);
			status.setText(StringIds.billingCancelled);
		}
	}
}
