/*
 * Holds the block table's content URIs; BlockStore matches filterUri only after a number segment
 * is appended.
 */
package com.telrato.android.helper;

import android.net.Uri;
import android.provider.BaseColumns;

public final class BlockContract implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.telrato/block");
	public static final Uri filterUri = Uri.parse("content://com.telrato/block/filter");
}
