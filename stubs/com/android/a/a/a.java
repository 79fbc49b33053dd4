package com.android.a.a;

import com.android.internal.telephony.ITelephony;

/**
 * Stand-in for the device's hidden telephony service (ITelephony), which the app knows as
 * com.android.a.a.a: a() ends the ringing call, b() silences the ringer; endCall() is the
 * device's own name for a(), which TelephonyBridge reflects. The host has no calls, so it counts
 * them. Tests and the start hand it to TelephonyManager.setupITelephonyForTest.
 */
public class a extends ITelephony.Default {

	/** Calls ended and ringers silenced so far. */
	public static int ended, silenced;

	public boolean a() {
		ended++;
		return true;
	}

	public void b() {
		silenced++;
	}

	public boolean endCall() {
		return a();
	}
}
