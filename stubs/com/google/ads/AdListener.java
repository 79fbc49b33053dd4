// Stand-in for the Google ads SDK's AdListener (com.google.ads). The SDK itself
// is not available here.
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);

	void onDismissScreen();

	/**
	 * Unlike the SDK's listener, whose callbacks are passed the Ad (a failure also an error code),
	 * these take no arguments.
	 */
	void onFailedToReceiveAd();

	void onLeaveApplication();

	void onPresentScreen();
}
