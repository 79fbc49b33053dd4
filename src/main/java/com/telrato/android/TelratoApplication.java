/*
 * Application subclass that builds the settings store and the brand and layout caches once, in
 * onCreate, and hands them out. It also offers helpers that broadcast a call request and read the
 * operator prefix.
 */
package com.telrato.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.telrato.data.kv.FieldMerger;
import com.telrato.model.ContactDetail;
import com.telrato.model.Subscriber;

public class TelratoApplication extends Application {
	public static boolean debugLogging = false;
	
	private Context context = null;

	private static final String serverOverride = null;

	/**
	 * Works only with the Application object itself, for example from getApplicationContext();
	 * passing an Activity throws ClassCastException.
	 */
	public static TelratoApplication fromContext(Context context) {
		return (TelratoApplication) context;
	}

	private TelratoSettings dataStore = null;

	public final TelratoSettings getDataStore() {
		return this.dataStore;
	}
	/**
	 * True for null, "", "-1" and "(-1)"; " -1" and "0" give false.
	 */
	public static boolean isEmptyOrNegative(String str) {
		return (str == null) || (str.length() == 0) || (str.compareTo("-1") == 0) || (str.compareTo("(-1)") == 0);
	}

	public final void makeCall(Subscriber subscriber, boolean unknown, EventType eventType) {
		ContactDetail phone = null;
		if (unknown)
			phone = Subscriber.getSecondUnknownPhone(subscriber);
		else
			phone = Subscriber.getFirstPhone(subscriber);
		// The pending event code (-1 when there is no event type) and the subscriber's phid are
		// stored before the MAKE_CALL broadcast carries the number.
		if ((phone != null) && (phone.getValue() != null) && (phone.getValue().length() > 0)) {
			dataStore.setPendingEventCode((eventType == null) ? -1 : eventType.getCode());
			dataStore.setPendingEventGuid(FieldMerger.getField(subscriber.getFields(), "phid"));
			Intent actionIntent = new Intent();
			actionIntent.setAction("com.telrato.android.intent.MAKE_CALL");
			actionIntent.putExtra("phone", phone.getValue());
			context.sendBroadcast(actionIntent);
		} // if phone is set
	} // makeCall

	private BrandCache brandCache = null;
	public final BrandCache getBrandCache() {
		return brandCache;
	}

	private LayoutCache layoutCache = null;
	public final LayoutCache getLayoutCache() {
		return layoutCache;
	}
	public final String getOperatorPrefix() {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String ret = tm.getNetworkOperator();
		// The network operator string begins with the three-digit mobile country code; a value of
		// three characters or fewer gives null.
		if ((ret != null) && (ret.length() > 3)) {
			return ret.substring(0, 3);
		} //  if ((ret != null) && (ret.length() > 3))
		return null;
	} //  public final String getOperatorPrefix()
	@Override
	public void onCreate() {
		// context is set first because the stores below are built from it; until this runs, the
		// getters return null.
		context = getApplicationContext();
		super.onCreate();
		dataStore = new TelratoSettings(context, "mrk-and-glb-2.9.5", serverOverride);
		brandCache = new BrandCache(context);
		layoutCache = new LayoutCache(context);
	} //  public void onCreate()
	@Override
	public void onTerminate() {
		super.onTerminate();
	} // public void onTerminate()

} //  public class TelratoApplication extends Application
