/*
 * Reaches the telephony service object that TelephonyManager returns from its non-public
 * getITelephony method, so that a call can be ended by reflection. getInstance looks that object
 * up once and caches it in a static singleton, ignoring the context on later calls. endCall then
 * finds and invokes the service's declared endCall method each time. Lookup and invoke errors are
 * thrown to the caller rather than caught here.
 */
package com.telrato.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TelephonyBridge {
	private Object telephony;
	private static TelephonyBridge instance = null;

	private TelephonyBridge(Object telephony) {
		this.telephony = telephony;
	}
	
	public static TelephonyBridge getInstance(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		if (instance == null)
		{
			TelephonyManager telephonyManager =
	                  (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            Object telephony = getITelephonyMethod.invoke(telephonyManager);
            instance = new TelephonyBridge(telephony);
		}
		
		return instance;
	}
	
	public void endCall() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		Method endCallMethod = telephony.getClass().getDeclaredMethod("endCall");
		endCallMethod.setAccessible(true);
		endCallMethod.invoke(telephony);
	}

}
