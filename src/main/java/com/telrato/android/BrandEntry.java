package com.telrato.android;

import java.util.HashMap;

/**
 * Branding of one dialog, filled by BrandCache.parseBrandKv: icons (Bitmap), gradients
 * (GradientDrawable), colors (Integer) and the raw values (String), each keyed by kv key.
 */
final class BrandEntry {
	/**
	 * Raw maps: readers cast each value to the type the class comment lists.
	 */
	final HashMap icons = new HashMap();
	final HashMap gradients = new HashMap();
	final HashMap colors = new HashMap();
	final HashMap values = new HashMap();

	/**
	 * The cache argument is not kept; all four maps start empty.
	 */
	BrandEntry(BrandCache cache) {
	}
}
