package com.telrato.android;

/**
 * Fixed drawable resource IDs.
 */
public final class DrawableIds2 {
	public static final int drawableAltId = 2131165186;
	public static final int drawableId = 2131165185;
}
