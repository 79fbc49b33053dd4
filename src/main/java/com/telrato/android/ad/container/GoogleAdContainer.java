/*
 * Wraps the Google banner view and relays its callbacks to the app's AdView. Construction creates
 * the banner and registers this object as its listener. requestAd builds a request, optionally
 * with location, and starts loading. onReceiveAd asks the AdView to refresh and record an
 * impression, and onPresentScreen pauses refresh. Creating, loading, destroying and returning the
 * banner all go through one lock.
 */
package com.telrato.android.ad.container;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.telrato.android.TelratoApplication;
import com.telrato.android.ads.AdUtils;
import com.telrato.android.ads.AdView;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

public final class GoogleAdContainer extends AdContainer implements AdListener {
	private final Object lock = new Object();
	private AdView adView;
	private Activity activity;	
	private com.google.ads.AdView googleAdView;

	public GoogleAdContainer(AdView adView) {
		super();

		this.adView = adView;
		activity = (Activity) adView.activityRef.get();

		// With no live activity the banner is never created, so getAdView returns null and destroy
		// skips it.
		if (activity != null) {
			synchronized (lock) {
				googleAdView = new com.google.ads.AdView(activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
				googleAdView.setAdListener(this);
			}
		}
	}

	@Override
	public final void requestAd() {
		Log.d("adsupport", "requestAd  " + Thread.currentThread());

		synchronized (lock) {
			AdRequest adRequest = new AdRequest();
			
			// Targeting is applied only when the ad location setting is on; otherwise a plain
			// request is sent.
			if (TelratoApplication.fromContext(activity.getApplicationContext()).getDataStore().getAdLocationProvider() != 0) {
				// Location is read after applyTargeting runs, and it is set on the request only
				// when non-null.
				AdUtils.applyTargeting(activity);
				
				if (AdUtils.getAdTargeting() != null) {
					adRequest.setLocation(AdUtils.getAdTargeting());
				}
			}

			googleAdView.loadAd(adRequest);
		}
	}

	@Override
	public final void onReceiveAd(Ad ad) {
		Log.d("adsupport", "onReceiveAd  " + Thread.currentThread());

		// Only callbacks from a banner view trigger the refresh and impression; other Ad kinds are
		// ignored.
		if (ad instanceof com.google.ads.AdView) {
			adView.refreshView();
			adView.trackImpression(activity);
		}
	}

	@Override
	public final void destroy() {
		Log.d("adsupport", "willDestroy  " + Thread.currentThread());

		synchronized (lock) {
			if (googleAdView != null) {
				googleAdView.destroy();
			}
		}
	}

	@Override
	public final ViewGroup getAdView() {
		Log.d("adsupport", "getAdView  " + Thread.currentThread());

		synchronized (lock) {
			return googleAdView;
		}
	}

	@Override
	public final void onDismissScreen() {
		Log.d("adsupport", "onDismissScreen  " + Thread.currentThread());
	}

	@Override
	public final void onFailedToReceiveAd() {
		Log.d("adsupport", "onFailedToReceiveAd  " + Thread.currentThread());
	}

	@Override
	public final void onLeaveApplication() {
		Log.d("adsupport", "onLeaveApplication  " + Thread.currentThread());
	}

	@Override
	public final void onPresentScreen() {
		Log.d("adsupport", "onPresentScreen  " + Thread.currentThread());
		// Presenting a full-screen ad pauses the AdView's refresh for this activity.
		adView.pauseRefresh(activity);
	}
}
