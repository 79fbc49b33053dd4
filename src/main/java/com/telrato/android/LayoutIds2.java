package com.telrato.android;

/**
 * Fixed layout resource ID.
 */
public final class LayoutIds2 {
	public static final int layoutId = 2130968576;
}
