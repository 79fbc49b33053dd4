/*
 * Holds the event content URI that EventLog checks against its URI matcher.
 */
package com.telrato.android.helper;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EventColumns implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse("content://com.telrato/event");

}
