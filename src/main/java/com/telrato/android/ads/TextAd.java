/*
 * Shows one text ad as a RelativeLayout holding a single fixed-size TextView and reports its
 * events. display builds the TextView from the ad and fires onAdShown; a touch-down opens the ad's
 * URL or the billing activity and fires onAdClicked; the end of a view animation is passed to the
 * AdTracker. display must run before any touch, because touch handling reads the stored ad.
 */
package com.telrato.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.billing.InAppBillingActivity;

/**
 *
 * This class is used for display TextAds
 * 
 **/
public final class TextAd extends RelativeLayout {

    private Activity activity;
    /**
     * Null until display runs; dispatchTouchEvent dereferences it on every ACTION_DOWN.
     */
    private AdResponse ad;
    /**
     * Scales the fixed dp box of the TextView into device pixels.
     */
    private float density;
    private AdTracker refreshListener;
    private AdConfig actionListener;

    //appearance params
    private int textSize;
    private int textColor;
    private int backgroundColor;

    public TextAd(Activity activity, int textColor, int textSize, int backgroundColor, AdConfig actionListener, AdTracker refreshListener) {
        super(activity);

        this.actionListener = actionListener;
        this.refreshListener = refreshListener;
        this.activity = activity;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.density = this.getContext().getApplicationContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Any exception aborts silently with no onAdShown; unlike ImageAd, a null actionListener is
     * simply skipped.
     */
    public final void display(AdResponse ad) {
        try {
            this.ad = ad;
            //inject the content into view
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(this.getContext().getApplicationContext());
            textView.setGravity(Gravity.CENTER);
            // The text comes from getClickUrl, while a touch opens the URL from getFormat.
            textView.setText(ad.getClickUrl());
            // setTextSize reads this number in scaled pixels (sp), so it follows the user's font
            // scale.
            textView.setTextSize(this.textSize);
            textView.setTextColor(this.textColor);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setLayoutParams(params);
            textView.setId(12345);
            textView.setMaxLines(2);
            // Example: at density 1.5 the box is 480 by 79 pixels, since 53 times 1.5 is 79.5 and
            // the int cast truncates it.
            textView.setWidth((int) (320 * density));
            textView.setHeight((int) (53 * density));
            // The background color goes on the TextView, not on this layout, so it covers only the
            // fixed box.
            textView.setBackgroundColor(backgroundColor);
            this.addView(textView);

            //fire adShown event
            if (actionListener != null) {
                actionListener.onAdShown(activity);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is always consumed here and returns true whatever the content type, so
        // children never see it; every other action uses the default dispatch.
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //if user actually touch the ad we just forward it to the publisher
                if (ad.getContentType().equalsIgnoreCase("click")) {
                    // A null URL from getFormat means nothing opens and no click fires, but the
                    // touch is still consumed.
                    String clickUrl = ad.getFormat();
                    if (clickUrl != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A failure to start the URL's activity is ignored, and then no click is
                        // counted.
                        try {
                            activity.startActivity(intent);
                            //fire AdClicked event
                            if (actionListener != null) {
                                actionListener.onAdClicked(activity);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (ad.getContentType().equalsIgnoreCase("purchase")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName(activity /*the context*/, InAppBillingActivity.class.getName());
                    // Unlike the URL branch, a failure to start the billing activity is not caught
                    // here and leaves dispatchTouchEvent.
                    activity.startActivity(intent);
                    //fire AdClicked event
                    if (actionListener != null) {
                        actionListener.onAdClicked(activity);
                    }

                } else {
                    // Other content types are only logged, with no activity and no click event.
                    Log.d("telrato", "Ad error - call to call not implemented yet! " + Thread.currentThread());
                }
                result = true;
                break;
            default:
                result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

    @Override
    protected final void onAnimationEnd() {
        // The superclass runs first; the tracker is then told, if one was given.
        super.onAnimationEnd();
        if (refreshListener != null) {
            refreshListener.onAnimationFinished();
        }
    }
}
