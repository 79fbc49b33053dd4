// Stand-in for the store's in-app billing service (the store app's purchase flow), which cannot be
// had here. Every purchase is answered unpaid (the user cancelled) unless a test has called
// setPaid(true). The answer comes later on the main thread, as the store's does.
package com.telrato.stub.billing;

import android.os.Handler;
import android.os.Looper;

public final class BillingService {
	public interface PurchaseObserver {
		void onPurchaseStateChange(String productId, boolean paid);
	}

	private static boolean paid = false;

	/** Tests only: makes the next purchases answer paid (true) or unpaid (false). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void requestPurchase(final String productId, final PurchaseObserver observer) {
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				observer.onPurchaseStateChange(productId, answer);
			}
		});
	}
}
