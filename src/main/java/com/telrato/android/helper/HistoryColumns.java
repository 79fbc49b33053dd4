/*
 * Holds the history content URI that HistoryStore checks against its URI matcher.
 */
package com.telrato.android.helper;

import android.net.Uri;
import android.provider.BaseColumns;

public final class HistoryColumns implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse("content://com.telrato/history");

}
