// Stand-in for the Google ads SDK's AdListener (com.google.ads, obfuscated name c_2). The SDK itself
// is not available here.
package com.google.ads;

public interface c_2 {
	/** onReceiveAd */
	void a(a_2 ad);

	/** onDismissScreen */
	void d();

	/** onFailedToReceiveAd */
	void e();

	/** onLeaveApplication */
	void f();

	/** onPresentScreen */
	void g();
}
