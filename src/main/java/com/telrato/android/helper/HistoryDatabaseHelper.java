/*
 * Creates and versions the history.db SQLite file, which has one history table with id, name,
 * number, date and info columns; HistoryStore opens the file through this helper.
 */
package com.telrato.android.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class HistoryDatabaseHelper extends SQLiteOpenHelper
{

    HistoryDatabaseHelper(Context context)
    {
        super(context, "history.db", null, 1);
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
    	sqlitedatabase.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),number VARCHAR(255),date LONG,info VARCHAR(255));");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w("telrato", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Any version increase drops the table and all its rows, and onCreate then rebuilds it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS history");
        onCreate(db);
    }
}
