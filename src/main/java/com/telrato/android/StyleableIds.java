package com.telrato.android;

/**
 * Attribute ID arrays used to obtain styled attributes. Keep the entries in ascending order.
 */
public final class StyleableIds 
{
	  public static final int[] ratingAttrs=new int[]{ 2130771969 };
	  public static final int[] mainAttrs=new int[]{ 
		  16842960,
		  16842996,
		  16842997,
		  16843141,
		  2130771968
		  };
	  
	  public static final int[] pressAttrs=new int[]{ 
		  16842960,
		  16842996,
		  16842997,
		  16843141,
		  };
	  
	  public static final int[] checkAttrs=new int[]{ 
		  16842960,
		  16842996,
		  16842997,
		  16843141,
		  };
	  
	  public static final int[] switchAttrs=new int[]{
		  16842960,
		  16842996,
		  16842997,
		  16843141,
		  };
	  
	  public static final int[] textAttrs=new int[]{ 
		  16842960,
		  16842996,
		  16842997,
		  16843137,
		  16843141,
		  };
	  
	  public static final int[] dialog_view=mainAttrs;
	  public static final int[] item_view=pressAttrs;
	  public static final int[] item_call_view=checkAttrs;
	  public static final int[] item_source_view=switchAttrs;
}
