package com.telrato.android;

/**
 * Aliases for the style IDs; progressDialogTheme is the style of DrawableIds2.drawableAltId.
 */
public final class StyleIds {
	public static final int progressDialogTheme = R.style.ProgressDialogTheme;
}
