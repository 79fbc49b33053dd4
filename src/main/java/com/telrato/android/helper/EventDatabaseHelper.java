/*
 * Creates and versions the event.db SQLite file, which has one event table with id, text time,
 * event code, phid and info columns; EventLog opens the file through this helper.
 */
package com.telrato.android.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class EventDatabaseHelper extends SQLiteOpenHelper
{

    EventDatabaseHelper(Context context)
    {
        super(context, "event.db", null, 1);
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT,time VARCHAR(255),event LONG,phid VARCHAR(255),info VARCHAR(255));");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w("telrato", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Any version increase drops the table and all its rows, and onCreate then rebuilds it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS event");
        onCreate(db);
    }
}
