/*
 * Keeps a subscriber history in a local SQLite table. The static addHistory inserts one row using
 * its own helper and closes that helper after a successful insert. deleteHistory and queryHistory
 * use the instance's helper and leave the database open until close() is called. The URI matcher
 * and projection map are static and shared.
 */
package com.telrato.android.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.telrato.model.Subscriber;

import java.util.HashMap;

public final class HistoryStore
{
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps each column to itself, so queryHistory's null projection returns these five columns.
     */
    private static HashMap projectionMap;
    private HistoryDatabaseHelper dbHelper;

    static
    {
        uriMatcher.addURI("com.telrato", "history", 1);
        uriMatcher.addURI("com.telrato", "history/#", 2);
        projectionMap = new HashMap();
        projectionMap.put("_id", "_id");
        projectionMap.put("name", "name");
        projectionMap.put("date", "date");
        projectionMap.put("number", "number");
        projectionMap.put("info", "info");
    }

	public HistoryStore(Context context)
    {
        dbHelper = new HistoryDatabaseHelper(context);
    }

    /**
     * A null subscriber is ignored. Otherwise one row is inserted: the formatted address line as
     * name, the first phone's value as number, and the current epoch milliseconds as date. A
     * non-positive row id throws SQLException.
     */
    public static void addHistory(Context context, Subscriber subscriber)
    {
    	if(subscriber != null)
    	{
        	HistoryStore store = new HistoryStore(context);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("name", Subscriber.formatAddressLine(subscriber));
        	contentvalues.put("number", Subscriber.getFirstPhone(subscriber).getValue());
            contentvalues.put("date", Long.valueOf(System.currentTimeMillis()));
            
            Uri uri = HistoryColumns.CONTENT_URI;
            if(uriMatcher.match(uri) != 1)
                throw new IllegalArgumentException("Unknown URI " + uri);
            ContentValues insertValues = new ContentValues(contentvalues);
            long rowId = store.dbHelper.getWritableDatabase().insert("history", "number", insertValues);
            if(rowId > 0L)
            {
                store.dbHelper.close();
            } else
            {
                throw new SQLException("Failed to insert row into " + uri);
            }
    	}
    }
    
    /**
     * Returns how many rows were removed: the bare URI empties the table, while history/5 yields
     * path segments history and 5 and deletes only _id 5.
     */
    public final int deleteHistory(Uri uri)
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        int deletedCount;
        switch(uriMatcher.match(uri))
        {
        case 1:
            deletedCount = sqlitedatabase.delete("history", null, null);
            break;

        case 2:
            String rowId = uri.getPathSegments().get(1);
            deletedCount = sqlitedatabase.delete("history", "_id=" + rowId, null);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return deletedCount;
    }

    /**
     * Only the bare history URI is accepted, so history/5 throws; a null sortOrder leaves the row
     * order to SQLite.
     */
    public final Cursor queryHistory(Uri uri, String sortOrder)
    {
        SQLiteQueryBuilder sqlitequerybuilder = new SQLiteQueryBuilder();
        switch(uriMatcher.match(uri))
        {
        case 1:
            sqlitequerybuilder.setTables("history");
            sqlitequerybuilder.setProjectionMap(projectionMap);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return sqlitequerybuilder.query(dbHelper.getReadableDatabase(), null, null, null, null, null, sortOrder);
    }

    public final void close()
    {
        dbHelper.close();
    }

}
