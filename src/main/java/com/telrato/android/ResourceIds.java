/*
 * Re-exports two view ids and one color id from the generated R class.
 */
package com.telrato.android;

public final class ResourceIds {
	public static final int secondaryId = R.id.adword_secondary_line;
	public static final int primaryId = R.id.adword_primary_line;
	public static final int DividerColor = R.color.divider;
}
