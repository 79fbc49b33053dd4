package com.android.a.a;

import com.android.internal.telephony.ITelephony;

/**
 * Stand-in for the device's hidden telephony service (ITelephony), the app's com.android.a.a.a:
 * a() (endCall(), reflected by TelephonyBridge) ends the ringing call, b() silences the ringer.
 * The host has no calls, so it counts the ended ones.
 */
public class a extends ITelephony.Default {

	public static int ended;

	public boolean a() {
		ended++;
		return true;
	}

	public void b() {
	}

	public boolean endCall() {
		return a();
	}
}
