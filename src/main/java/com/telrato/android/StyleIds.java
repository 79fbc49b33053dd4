package com.telrato.android;

/**
 * Aliases for the style IDs.
 */
public final class StyleIds {
	/**
	 * camelCase aliases of DialogTheme and ProgressDialogTheme.
	 */
	public static final int dialogTheme = R.style.DialogTheme;
	public static final int progressDialogTheme = R.style.ProgressDialogTheme;
}
