/*
 * Base type for ad holders; request and destroy default to no-ops.
 */
package com.telrato.android.ad.container;

import android.view.ViewGroup;

public abstract class AdContainer {
			
	public abstract ViewGroup getAdView();
	
	public void requestAd() {		
	}
	
	public void destroy() {		
	}
}
