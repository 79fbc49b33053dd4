package com.telrato.android.ads;

/**
 * Methods that are intended to track ad stages.
 **/
public interface AdTracker {

    /**
     * Called from an ad view's onAnimationEnd, after the superclass handling.
     */
    public void onAnimationFinished();
}
