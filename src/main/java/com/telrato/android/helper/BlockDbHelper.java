/*
 * Creates block.db at schema version 1 with one block table holding a name, number, creation time,
 * time of last count, a count and free-text info for each row. onUpgrade drops that table and
 * rebuilds it empty, so raising the version number erases every stored entry.
 */
package com.telrato.android.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class BlockDbHelper extends SQLiteOpenHelper {
	
	BlockDbHelper(Context context)
	{
		super(context, "block.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE block (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name VARCHAR(255)," +
				"number VARCHAR(255)," +
				"dateCreated LONG," +
				"dateLast LONG," +
                "count LONG," +
				"info VARCHAR(255)" +
				");");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.w("telrato", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS block");
        onCreate(db);		
	}	
}
