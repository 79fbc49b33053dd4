package com.telrato.android.ads;

import android.app.Activity;

/**
 *
 * Methods that are intended to track the ad events. Those events are:
 * - ad being shown
 * - ad being clicked
 * 
 **/
public interface AdConfig {

    /**
     * This event will be fired when Ad is clicked
     * @param context - Context in which ad activity is 
     */
    public void onAdClicked(Activity context);

 /**
     * This event will be fired when Ad is shown
     * @param context - Context in which ad activity is 
     */
    public void onAdShown(Activity context);
}
