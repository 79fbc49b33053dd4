// Stand-in for the Google ads SDK's AdSize (com.google.ads). The SDK itself is
// not available here.
package com.google.ads;

public final class AdSize {
	/** 320x50 dp */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
