// Stand-in for the Google ads SDK's AdRequest (com.google.ads): carries the
// targeting (the user's location) into AdView.loadAd. The SDK itself is not available here.
package com.google.ads;

import android.location.Location;

public final class AdRequest {
	Location location;

	public final void setLocation(Location location) {
		this.location = location;
	}
}
