package com.telrato.android.main;

import com.telrato.android.TelratoApplication;
import com.telrato.android.DrawableIds;
import com.telrato.android.StringIds;
import com.telrato.android.grid.GridItem;

/**
 * Adds the billing entry with id 9, the id RemoveBillingRunnable removes and a click on which
 * opens InAppBillingActivity.
 */
final class AddBillingItemRunnable implements Runnable {
	final Main activity;
	
	AddBillingItemRunnable(final Main activity) {
		this.activity = activity;
	}
	
	public final void run() {
		// Uses the captured activity, which stays valid even if Main.instance was cleared before
		// the runnable runs.
		final TelratoApplication telrato = 
			TelratoApplication.fromContext(activity.getApplicationContext());
		
		// add the appropriate item to the grid
		activity.addItem(new GridItem(telrato.getApplicationContext(),
				StringIds.billing, DrawableIds.billing, 9));
	}
}
