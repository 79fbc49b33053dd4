// Stand-in for the Google ads SDK's AdRequest (com.google.ads, obfuscated name d): carries the
// targeting (the user's location) into AdView.a(d). The SDK itself is not available here.
package com.google.ads;

import android.location.Location;

public final class d {
	Location location;

	/** setLocation */
	public final void a(Location location) {
		this.location = location;
	}
}
