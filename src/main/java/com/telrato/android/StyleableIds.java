/*
 * Groups framework and app attribute ids into fixed int arrays, where each attribute is found by
 * its index; for example layout_below sits at index 3 in pressAttrs but at index 4 in textAttrs,
 * which places layout_weight before it.
 */
package com.telrato.android;

public final class StyleableIds 
{
	  public static final int[] ratingAttrs=new int[]{ R.attr.rating };
	  public static final int[] mainAttrs=new int[]{ 
		  android.R.attr.id,
		  android.R.attr.layout_width,
		  android.R.attr.layout_height,
		  android.R.attr.layout_below,
		  R.attr.dialog
		  };
	  
	  public static final int[] pressAttrs=new int[]{ 
		  android.R.attr.id,
		  android.R.attr.layout_width,
		  android.R.attr.layout_height,
		  android.R.attr.layout_below,
		  };
	  
	  public static final int[] checkAttrs=new int[]{ 
		  android.R.attr.id,
		  android.R.attr.layout_width,
		  android.R.attr.layout_height,
		  android.R.attr.layout_below,
		  };
	  
	  public static final int[] switchAttrs=new int[]{
		  android.R.attr.id,
		  android.R.attr.layout_width,
		  android.R.attr.layout_height,
		  android.R.attr.layout_below,
		  };
	  
	  public static final int[] textAttrs=new int[]{ 
		  android.R.attr.id,
		  android.R.attr.layout_width,
		  android.R.attr.layout_height,
		  android.R.attr.layout_weight,
		  android.R.attr.layout_below,
		  };
	  
	  /**
	   * These names alias the arrays above by reference, so dialog_view is the same object as
	   * mainAttrs, not a copy.
	   */
	  public static final int[] dialog_view=mainAttrs;
	  public static final int[] item_view=pressAttrs;
	  public static final int[] item_call_view=checkAttrs;
	  public static final int[] item_source_view=switchAttrs;
}
