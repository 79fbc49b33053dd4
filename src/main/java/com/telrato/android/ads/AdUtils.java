package com.telrato.android.ads;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.telrato.android.TelratoApplication;

import java.util.Locale;

/**
 * Device facts sent with an ad request, and the last location, kept by AdLocationUpdater.
 */
public final class AdUtils
{
	/**
	 * Kept for the whole process; refreshLocation fills it only while it is still null.
	 */
	static Location lastLocation;
	static long lastLocationTime;
	private static Location adTargeting;

	public static String getDeviceId(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getUserAgent()
	{
		// Gives e.g. "Mozilla/5.0 (Linux; U; Android <release>; en_US; <model> Build/<id>)", with
		// Locale in its toString form.
		return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Locale.getDefault() + "; " + Build.MODEL + " Build/" + Build.ID + ")";
	}

	public static Location getLastLocation()
	{
		return lastLocation;
	}

	/** Setting 1 is the network provider, any other GPS; without permission the location stays. */
	public static void refreshLocation(Context context)
	{
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = TelratoApplication.fromContext(context).getDataStore().getAdLocationProvider() == 1
				? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		try
		{
			// A known fix is taken once; later fixes arrive only through AdLocationUpdater.
			if (lastLocation == null)
				lastLocation = manager.getLastKnownLocation(provider);
			// Updates are delivered on the main looper, so the listener runs on the UI thread.
			manager.requestLocationUpdates(provider, 0, 0, new AdLocationUpdater(manager), Looper.getMainLooper());
		}
		catch (RuntimeException e)
		{
			// Missing permission or an unknown provider ends here, and lastLocation keeps its old
			// value.
			Log.d("telrato", "Ad location not available: " + e.getMessage());
		}
	}

	/**
	 * The targeting handed to the client ad SDK is the user's location.
	 */
	public static void applyTargeting(Context context)
	{
		refreshLocation(context.getApplicationContext());
		// A snapshot: later updates to lastLocation do not change adTargeting until this is called
		// again.
		adTargeting = lastLocation;
	}

	public static Location getAdTargeting()
	{
		return adTargeting;
	}
}
