/*
 * Records app events in a local SQLite table and turns the oldest of them into one byte buffer.
 * Each public static method builds a fresh EventLog, which opens event.db through its own
 * EventDatabaseHelper, does one job, and closes that helper when it succeeds. The matcher and
 * projection map are static and shared by all calls. logEvent writes one row, getEventCount and
 * getEventBuffer read at most 20 rows, and clearEvents deletes rows.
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
import android.util.Log;

import com.telrato.android.EventType;
import com.telrato.protocol.codec.BufferCodec;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class EventLog
{
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps each column name to itself, so a query with a null projection returns exactly these
     * five columns.
     */
    private static HashMap projectionMap;
    private EventDatabaseHelper dbHelper;

    static
    {
        uriMatcher.addURI("com.telrato", "event", 1);
        uriMatcher.addURI("com.telrato", "event/#", 2);
        projectionMap = new HashMap();
        projectionMap.put("_id", "_id");
        projectionMap.put("time", "time");
        projectionMap.put("event", "event");
        projectionMap.put("phid", "phid");
        projectionMap.put("info", "info");
    }
	
	private EventLog(Context context)
    {
        dbHelper = new EventDatabaseHelper(context);
    }
	
	/**
	 * Returns 0 if the query throws SQLException or gives no cursor; the caller closes the helper.
	 */
	private int countEvents()
    {
		int resCount = 0;
        try
        {
	        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
	        String countQuery = "select COUNT(*) from event";
	        Cursor cursor = sqlitedatabase.rawQuery(countQuery, null);
	        if(cursor != null)
	        {
	        	// COUNT(*) always yields one row, so the move succeeds even on an empty table,
	        	// where the value read is 0.
	        	cursor.moveToFirst();
	        	resCount = cursor.getInt(0);
	        	cursor.close();
	        }
        }
        catch(SQLException sqlexception)
        {
        	Log.e("telrato", "Event.count() SQLException ", sqlexception);
        }
        return resCount;
    }

    public static void clearEvents(Context context)
    {
    	EventLog log = new EventLog(context);
    	Uri uri = EventColumns.CONTENT_URI;
        SQLiteDatabase sqlitedatabase = log.dbHelper.getWritableDatabase();
        switch(uriMatcher.match(uri))
        {
        // The bare event URI matches 1, and every row is removed.
        case 1:
            sqlitedatabase.delete("event", null, null);
            break;

        case 2:
        	// For event/7 the path segments are event and 7, so only the row with _id 7 is
        	// deleted; the # pattern ensures the segment is digits.
        	String rowId = uri.getPathSegments().get(1);
        	sqlitedatabase.delete("event", "_id=" + rowId, null);
        	break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        log.dbHelper.close();
    }
    
    public static void logEvent(Context context, EventType eventType, String externalSourceId)
	{
		logEvent(context,  eventType, externalSourceId, null);
	}
    
    public static void logEvent(Context context, EventType eventType, String externalSourceId, String info)
	{
		logEvent(context, new Date(), eventType, externalSourceId, info);
	}
    
    /**
     * A null eventType writes nothing. Otherwise one row is inserted and the helper closed, or
     * SQLException is thrown when insert gives no positive row id.
     */
    public static void logEvent(Context context, Date time, EventType eventType, String externalSourceId, String info)
	{
		if(eventType != null)
		{
			EventLog log = new EventLog(context);
			ContentValues values = new ContentValues();
			// Time is stored as UTC text with Latin digits, for example "2020:01:02:03:04:05", so it
			// sorts in insertion order as a string.
			SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss", Locale.US);
			simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
			values.put("time", simpledateformat.format(time));
			// Only the numeric code from EventType is stored, in the event column.
			values.put("event", Integer.valueOf(eventType.getCode()));
			// Null or empty info and phid are left out, so those columns stay NULL in the row.
			if(info != null && info.length() > 0)
				values.put("info", info);
			if(externalSourceId != null && externalSourceId.length() > 0)
				values.put("phid", externalSourceId);
			Uri uri = EventColumns.CONTENT_URI;
			// Only the bare event URI, code 1, may insert; an item URI such as event/5 is rejected
			// before any write.
			if(uriMatcher.match(uri) != 1)
				throw new IllegalArgumentException("Unknown URI " + uri);
			ContentValues insertValues = new ContentValues(values);
			// insert returns the new _id, or -1 on failure; AUTOINCREMENT ids start at 1, so any
			// positive value means success.
			long rowId = log.dbHelper.getWritableDatabase().insert("event", "time", insertValues);
			if(rowId > 0L)
			{
				log.dbHelper.close();
			} else
			{
				throw new SQLException("Failed to insert row into " + uri);
			}
		}
	}
    
    /**
     * Caps the count at 20, the most rows getEventBuffer emits; 35 stored rows give 20, an empty
     * table gives 0.
     */
    public static int getEventCount(Context context)
    {
    	EventLog log = new EventLog(context);
    	int count = log.countEvents();
    	log.dbHelper.close();
    	if(count > 20)
    	{
    		count = 20;
    	}
    	return count;
    }
    
    /**
     * Serializes up to the 20 oldest rows into one buffer of records joined by ';'. Each record
     * holds code, then optional phid and info, then time, written via BufferCodec.writeField.
     * Returns null when the table is empty or any step throws.
     */
    public static byte[] getEventBuffer(Context context)
    {
    	EventLog log = new EventLog(context);
    	int rowCount = 0;
    	// Grows with the rows, so long info or phid fields still fit.
    	ByteArrayOutputStream buf = new ByteArrayOutputStream();
    	Cursor cursor = null;
    	try
        {
        	Uri uri = EventColumns.CONTENT_URI;
        	SQLiteQueryBuilder querybuilder = new SQLiteQueryBuilder();
        	switch(uriMatcher.match(uri))
        	{
        	case 1:
        		querybuilder.setTables("event");
        		querybuilder.setProjectionMap(projectionMap);
        		// With no selection the whole table is read; ascending _id gives insertion order,
        		// so the cap below keeps the earliest rows.
        		cursor = querybuilder.query(log.dbHelper.getReadableDatabase(), null, null, null, null, null, "_id ASC");
        		break;
                
        	default:
        		throw new IllegalArgumentException("Unknown URI " + uri);
        	}
        	
        	if(cursor != null)
        	{
	        	int timeColumn = cursor.getColumnIndex("time");
	        	int eventColumn = cursor.getColumnIndex("event");
	        	int phidColumn = cursor.getColumnIndex("phid");
	    	    int infoColumn = cursor.getColumnIndex("info");
	        	if(cursor.moveToFirst())
	        	{
	        		do
	        		{
	        			// The separator goes before every record but the first, so three rows give
	        			// record;record;record with no trailing ';'.
	        			if(rowCount != 0)
	        			{
	        				buf.write(';');
	        			}
	        			// The event code is read as a long and written as decimal text.
	        			BufferCodec.writeField(buf, "code", String.valueOf(cursor.getLong(eventColumn)));
	        			
	        			String phid = cursor.getString(phidColumn);
	    				if(phid != null && phid.length() > 0)
	    				{
	    					BufferCodec.writeField(buf, "phid", phid);
	    				}
	    				String info = cursor.getString(infoColumn);
	    				if(info != null && info.length() > 0)
	    				{
	    					BufferCodec.writeField(buf, "info", info);
	    				}
	        			BufferCodec.writeField(buf, "time", cursor.getString(timeColumn));
	
	        			rowCount++;
	        		} while(cursor.moveToNext() && (rowCount < 20));
	        	}
	            cursor.close();
        	}
        	log.dbHelper.close();
        	// Zero rows fall through to the null return at the end, after the finally block runs.
        	if(rowCount > 0)
        	{
        		return buf.toByteArray();
        	}
        }
        catch(Exception exception)
        {
        	// Any exception, such as an unmatched URI or a database error, is logged at debug
        	// level and turned into a null result.
        	Log.d("telrato", "EventgetEventBuffer", exception);
        	return null;
        }
        finally
        {
        	// Closing a cursor or the helper a second time after the closes above is harmless.
        	if(cursor != null)
        	{
        		try
        		{
        			cursor.close();
        		}
        		catch(Exception exception1)
        		{
        			Log.d("telrato", "EventgetEventBuffer", exception1);
        		}
        	}
        	log.dbHelper.close();
        }
        return null;
    }
}
