/*
 * Listens for one location fix, stores it and its arrival time in AdUtils' shared static fields,
 * then unregisters itself. The status and provider callbacks are ignored.
 */
package com.telrato.android.ads;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.telrato.android.TelratoApplication;

final class AdLocationUpdater implements LocationListener {

    final LocationManager locationManager;

    AdLocationUpdater(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (TelratoApplication.debugLogging) {
            Log.d("telrato", "Refreshing location");
        }
        AdUtils.lastLocation = location;
        // The timestamp is the wall-clock time when the fix arrives, not the time recorded in the
        // Location.
        AdUtils.lastLocationTime = System.currentTimeMillis();

        // Unregistering after the first fix makes this a one-shot listener; without it every later
        // update would keep overwriting the shared fields.
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

}
