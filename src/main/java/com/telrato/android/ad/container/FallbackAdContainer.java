/*
 * Shows an ad built locally from an AdResponse in place of a network ad view. The constructor
 * captures the activity from the AdView's reference, along with styling and tracking objects.
 * loadAd then builds an ImageAd or a TextAd, and getAdView hands back whichever view was built
 * last, or null before loadAd has run.
 */
package com.telrato.android.ad.container;

import android.app.Activity;
import android.view.ViewGroup;

import com.telrato.android.ads.AdConfig;
import com.telrato.android.ads.AdResponse;
import com.telrato.android.ads.AdTracker;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.ImageAd;
import com.telrato.android.ads.TextAd;

public final class FallbackAdContainer extends AdContainer {
	private final Object lock = new Object();
	private ViewGroup currentAd;
	private Activity activity;
	private AdConfig config;
	private AdTracker tracker;
	private int textColor;
	private int textSize;
	private int backgroundColor;

	public FallbackAdContainer(AdView adView, AdConfig config, AdTracker tracker, int textColor, int textSize, int backgroundColor) {
		super();

		// The activity is read once here; if the reference was already cleared it stays null and
		// is handed to every ad built later.
		this.activity = (Activity) adView.activityRef.get();
		this.config = config;
		this.tracker = tracker;
		this.textSize = textSize;
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;		
	}

	public final void loadAd(AdResponse responseObject) {
		// Any non-null ad data selects the image layout; the same colors, size, config and tracker
		// go to either kind.
		if (responseObject.getAdData() != null) {
			currentAd = new ImageAd(activity, textColor, textSize, backgroundColor, config, tracker);
			((ImageAd) currentAd).display(responseObject);
		} else {
			currentAd = new TextAd(activity, textColor, textSize, backgroundColor, config, tracker);
			((TextAd) currentAd).display(responseObject);
		}
	}

	@Override
	public final void destroy() {
	}

	@Override
	public final ViewGroup getAdView() {
		synchronized (lock) {
			return currentAd;
		}
	}
}
