package com.telrato.android;

/**
 * Aliases for the raw resource IDs.
 */
public final class RawIds {
	/**
	 * Renaming the result_sound raw file means changing this line.
	 */
	public static final int result_sound = R.raw.result_sound;
}
