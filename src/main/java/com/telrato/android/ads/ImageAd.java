/*
 * Shows one image ad as a vertical LinearLayout and reports its events. display decodes the ad
 * bytes into an ImageView, adds a text line when the ad has a tracking URL, and fires onAdShown. A
 * touch-down opens the ad's URL or the billing activity and fires onAdClicked, and the end of a
 * view animation is passed to the AdTracker. display must run before any touch, because touch
 * handling reads the ad it stores.
 */
package com.telrato.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.billing.InAppBillingActivity;

/**
 *
 * This class is used for display ImageAds
 * 
 **/
public final class ImageAd extends LinearLayout {

    private Activity activity;
    /**
     * Null until display runs; dispatchTouchEvent reads it on every ACTION_DOWN.
     */
    private AdResponse ad;
    /**
     * Density scale factor of the app's display metrics; multiplies bitmap sizes and the fixed
     * text box size.
     */
    private float density;
    private AdTracker refreshListener;
    /**
     * Touch handling checks this for null; display calls it unchecked, so a null listener ends
     * display inside its catch.
     */
    private AdConfig actionListener;

    //appearance params
    private int textSize;
    private int textColor;
    private int backgroundColor;

    //we keep the screen dimensions
    private int screenWidth;
    private int screenHeight;

    public ImageAd(Activity activity, int textColor, int textSize, int backgroundColor, AdConfig actionListener, AdTracker refreshListener) {
        super(activity);

        this.actionListener = actionListener;
        this.refreshListener = refreshListener;
        this.activity = activity;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.density = this.getContext().getApplicationContext().getResources().getDisplayMetrics().density;

        //extract the screen dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics come from the activity's default display, so they give the whole screen size,
        // not this view's size.
        Display d = activity.getWindowManager().getDefaultDisplay();
        d.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Any exception, such as null ad data or bytes that decodeByteArray cannot decode (it returns
     * null, so getWidth throws), ends display silently; views already added stay, and onAdShown is
     * not fired.
     */
    public final void display(AdResponse ad) {
        try {
            this.ad = ad;
            //inject the content into view
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);
            this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            this.setBackgroundColor(backgroundColor);
            this.setOrientation(LinearLayout.VERTICAL);

            //decode the image ad content
            Bitmap bmp = BitmapFactory.decodeByteArray(ad.getAdData().getData(), 0, ad.getAdData().getData().length);

            //we need to calculate proper dimension to view the ad unalterated
            int bitmapWidth = bmp.getWidth();
            int bitmapHeight = bmp.getHeight();
            // Example: a 320x50 bitmap at density 1.5 gives a 480x75 pixel target.
            int width = (int) ((float) bitmapWidth * density);
            int height = (int) ((float) bitmapHeight * density);

            ImageView img = null;
            //the kind of ad we can optimize - "show all ad" 
            if (density > 1 && width <= screenWidth) {
                img = new ImageView(activity);
                img.setImageBitmap(bmp);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            } else {
                img = new ImageView(activity);
                img.setImageBitmap(bmp);
            }

            //non negotiable - even with layout let it fly
            img.setAdjustViewBounds(true);
            //inject content view
            this.addView(img);

            //show a text line below the image when a tracking url is present
            if (ad.getTrackingUrl() != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(this.getContext().getApplicationContext());
                textView.setGravity(Gravity.CENTER);
                // The text comes from getClickUrl, while a touch opens the URL from getFormat.
                textView.setText(ad.getClickUrl());
                textView.setTextSize(this.textSize);
                textView.setTextColor(this.textColor);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setLayoutParams(params);
                textView.setId(12345);
                textView.setMaxLines(2);
                // Fixed 320x53 dp box: at density 2 that is 640x106 pixels, holding at most two
                // lines.
                textView.setWidth((int) (320 * density));
                textView.setHeight((int) (53 * density));
                this.addView(textView);
            }

            //fire AdShown event
            actionListener.onAdShown(activity);

        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is always consumed here and returns true whatever the content type, so
        // children never receive it; every other action goes through normal dispatch.
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //if user actually touch the ad we just forward it to the publisher
                if (ad.getContentType().equalsIgnoreCase("click")) {
                    // A null URL from getFormat means the touch opens nothing and fires no click,
                    // yet is still consumed.
                    String clickUrl = ad.getFormat();
                    if (clickUrl != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Unlike in TextAd, a failure to start this activity is not caught and
                        // propagates out of dispatchTouchEvent.
                        activity.startActivity(intent);
                        //fire AdClicked event
                        if (actionListener != null) {
                            actionListener.onAdClicked(activity);
                        }
                    }
                } else if (ad.getContentType().equalsIgnoreCase("purchase")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName(activity /*the context*/, InAppBillingActivity.class.getName());
                    activity.startActivity(intent);
                    //fire AdClicked event
                    if (actionListener != null) {
                        actionListener.onAdClicked(activity);
                    }
                } else {
                    // Any other content type is only logged; no activity starts and no click is
                    // reported.
                    Log.d("telrato", "Ad error - call to call not implemented yet! " + Thread.currentThread());
                }
                result = true;
                break;
            default:
                result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

    /**
     * Notifies the tracker when the view's animation ends.
     */
    @Override
    protected final void onAnimationEnd() {
        super.onAnimationEnd();
        if (refreshListener != null) {
            refreshListener.onAnimationFinished();
        }
    }
}
