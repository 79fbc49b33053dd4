package com.telrato.android.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Holds event.db; schema version 1.
 */
final class EventDatabaseHelper extends SQLiteOpenHelper
{

    EventDatabaseHelper(Context context)
    {
        super(context, "event.db", null, 1);
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // time is kept as text in UTC; event holds EventType.getCode().
        sqlitedatabase.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT,time VARCHAR(255),event LONG,phid VARCHAR(255),info VARCHAR(255));");
    }

    /**
     * Any version change drops the table, so all logged events are lost.
     */
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        Log.w("telrato", (new StringBuilder("Upgrading database from version ")).append(i).append(" to ").append(j).append(", which will destroy all old data").toString());
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS event");
        onCreate(sqlitedatabase);
    }
}
