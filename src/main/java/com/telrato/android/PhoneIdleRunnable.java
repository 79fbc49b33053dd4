/*
 * When run, broadcasts a bare intent with the PHONE_IDLE_DELAY action through the context held by
 * the given receiver.
 */
package com.telrato.android;

import android.content.Intent;

final class PhoneIdleRunnable
implements Runnable {
	final ActionReceiver receiver;
	PhoneIdleRunnable(ActionReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		Intent actionIntent = new Intent();
		actionIntent.setAction("com.telrato.android.intent.PHONE_IDLE_DELAY");
		receiver.context.sendBroadcast(actionIntent);
	} // public final void run()
} // class PhoneIdleRunnable
