/*
 * A FrameLayout slot, found by ViewIds.ad_container, into which Detail and Result add an AdView
 * when ads are enabled.
 */
package com.telrato.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdViewContainer extends FrameLayout
{
   public AdViewContainer(Context context, AttributeSet attrs) 
   {
	   super(context, attrs);
   }
}
