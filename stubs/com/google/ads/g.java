// Stand-in for the Google ads SDK's AdSize (com.google.ads, obfuscated name g). The SDK itself is
// not available here.
package com.google.ads;

public final class g {
	/** BANNER, 320x50 dp */
	public static final g a = new g(320, 50);

	final int width;
	final int height;

	private g(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
