/*
 * Takes the billing tile (id 9) off the grid of Main.instance and removes the ad view from its
 * container when both exist.
 */
package com.telrato.android.main;

import com.telrato.android.grid.GridItem;

final class RemoveBillingRunnable implements Runnable {
	final Main activity;
	
	RemoveBillingRunnable(final Main activity) {
		this.activity = activity;
	}
	
	public final void run() {
		Main.instance.removeItem(new GridItem(null, null, 9));
		
		if (activity.adView != null && activity.adContainer != null) {
			activity.adContainer.removeView(activity.adView);
		}
	}
}
