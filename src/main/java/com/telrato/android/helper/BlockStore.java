/*
 * Keeps blocked phone numbers in the block table and answers whether a number is blocked. Each
 * static method either opens a fresh BlockStore with its own BlockDbHelper, does one read or write
 * and closes the helper in finally, or passes its work to one that does. Exceptions in these
 * methods are logged and swallowed. Number lookups in save, containsNumber and incrementCount scan
 * every row and compare with PhoneNumberMatcher, so each costs a full table read. A static
 * UriMatcher sorts block URIs into whole-table, single-row and filter-by-number cases, from which
 * query and the private delete build their SQL.
 */
package com.telrato.android.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.telrato.model.Subscriber;
import com.telrato.util.phone.PhoneNumberMatcher;

import java.util.HashMap;

public final class BlockStore {
	/**
	 * Each instance owns one helper; the static methods close it through dbHelper.close in their
	 * finally blocks.
	 */
	private BlockDbHelper dbHelper;
	
	public BlockStore(Context context)
	{
		this.dbHelper = new BlockDbHelper(context);
	}
	
	private static final UriMatcher uriMatcher;
	/**
	 * Maps each column to itself and is applied only in the whole-table case of query, where a
	 * null projection selects every mapped column.
	 */
	private static HashMap<String, String> projectionMap;

    private static final int BLOCK = 1;
    private static final int BLOCK_ID = 2;
    private static final int BLOCK_PHONE = 3;
    
    
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.telrato", "block", BLOCK);
        uriMatcher.addURI("com.telrato", "block/#", BLOCK_ID);
        uriMatcher.addURI("com.telrato", "block/filter/*", BLOCK_PHONE);

        projectionMap = new HashMap<String, String>();
        projectionMap.put(BlockContract._ID, BlockContract._ID);
        projectionMap.put("name", "name");
        projectionMap.put("number", "number");
        projectionMap.put("dateCreated", "dateCreated");
        projectionMap.put("dateLast", "dateLast");
        projectionMap.put("count", "count");        
        projectionMap.put("info", "info");
    }
	
    /**
     * Deletes the whole table for the plain URI, or one row for block/<id>, and returns the count
     * of rows removed; any other URI, including the filter form, throws IllegalArgumentException.
     */
    private int delete(Uri uri) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
        case BLOCK:
            count = db.delete("block", null, null);
            break;
        case BLOCK_ID:
            // For block/42 the segments are block and 42, so index 1 gives 42 and the clause
            // becomes _id=42.
            String blockId = uri.getPathSegments().get(1);
            count = db.delete("block", BlockContract._ID + "=" + blockId,
                    null);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }	
    
    /**
     * Inserts only when containsNumber finds no match, so an already blocked number returns -1
     * without writing. A null or empty name or info is left out, leaving that column NULL, and
     * count and dateLast start unset. Returns the new row id, or -1 on a duplicate or any failure.
     */
    public static long save(Context context, String name , String phone, String info)
    {
    	ContentValues initialValues = new ContentValues();
    	long rowId = -1L;
    	Log.d("telrato", "blockSave:" + phone);
        BlockStore handle = null; 
        try
        {
            if (!BlockStore.containsNumber(context, phone))
            {
                if (name != null && name.length() > 0)
                    initialValues.put("name", name);
                initialValues.put("number", phone);
                if (info != null && info.length() > 0)
                    initialValues.put("info", info);
                initialValues.put("dateCreated", System.currentTimeMillis());
            
                handle = new BlockStore(context);
                // Validate the requested uri
                Uri uri = BlockContract.contentUri;
                if (uriMatcher.match(uri) != BLOCK) {
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }

                ContentValues values = new ContentValues(initialValues);

                SQLiteDatabase db = handle.dbHelper.getWritableDatabase();
                // The nullColumnHack is number; insert reports failure as -1, which is turned into
                // an SQLException so that the catch returns -1.
                long insertedId = db.insert("block", "number", values);
                if (insertedId > 0)
                {
                    rowId = insertedId;
                }
                else
                {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
        catch(Exception e)
        {
            Log.d("telrato", "blockSave", e);
            return -1l;
        }
        finally
        {
            if (handle != null)
            { try {handle.dbHelper.close();} catch (Exception e) { Log.d("telrato", "blockSave", e);  } }
        }
    	
    	return rowId;
    }
    
    /**
     * Removes every row; errors are only logged, so the caller cannot tell whether anything was
     * deleted.
     */
    public static void deleteAll(Context context)
    {
    	Log.d("telrato", "blockDeleteAll");
    	BlockStore handle = null;
    	try
    	{
    		handle = new BlockStore(context);
    		handle.delete(BlockContract.contentUri);
    	}
    	catch(Exception e)
    	{
    		Log.d("telrato", "blockDeleteAll", e);
    	}
    	finally
    	{
    		if (handle != null)
    		{    			
				try {handle.dbHelper.close();} catch (Exception e) { Log.d("telrato", "blockDeleteAll", e); }
    		}    		
    	}
    	
    }
    
    public static void deleteById(Context context, long rowId)
    {
    	Log.d("telrato", "blockDelete:" + rowId);
    	BlockStore handle = null;        
        try
        {
            handle = new BlockStore(context);
            Uri uri =  ContentUris.withAppendedId(BlockContract.contentUri, rowId);
            handle.delete(uri);
        }
        catch(Exception e)
        {
        	Log.d("telrato", "blockDelete", e);
        }
        finally
        {
            if (handle != null)
            {   
                try {handle.dbHelper.close();} catch (Exception e) { Log.d("telrato", "blockDelete", e); }
            }           
        }
    }
    
    
    /**
     * Only the subscriber's first phone is looked up.
     */
    public static boolean containsCall(Context context, Subscriber call)
    {
        String phone = Subscriber.getFirstPhone(call).getValue();   
        return containsNumber(context, phone);
    }
    
    /**
     * Scans the number column of every row and stops at the first PhoneNumberMatcher match. An
     * empty table, a null cursor or any exception gives false, so an error reads as not blocked.
     */
    public static boolean containsNumber(Context context, String phone)
    {
        Log.d("telrato", "blockFind:" + phone);
        BlockStore handle  = null;
        boolean result = false;
        Cursor c = null;       
        try
        {
            handle = new BlockStore(context);
            c = handle.query(BlockContract.contentUri, null, null, null, null);
            if (c != null) {
                int numberColumn= c.getColumnIndex("number");
                if (c.moveToFirst()) {
                    do {
                        String num = c.getString(numberColumn);
                        if (PhoneNumberMatcher.matches(phone, num))
                        {
                            result = true;
                            break;
                        }
                    } while(c.moveToNext());
                }
            }
        }
        catch(Exception e)
        {
            Log.d("telrato", "blockFind", e);
        }
        finally
        {
            if (c != null)
            { try {c.close();} catch (Exception e) { Log.d("telrato", "blockFind", e); } }    
            if (handle != null)
            {   
                try {handle.dbHelper.close();} catch (Exception e) { Log.d("telrato", "blockFind", e); }  
            }                
        }
        return result;
    }
    
    /**
     * Uses the formatted address line as the name and no info, then returns save's row id or -1.
     */
    public static long saveCall(Context context, Subscriber call)
    {       
        String name = Subscriber.formatAddressLine(call);
        String number = Subscriber.getFirstPhone(call).getValue();
        String info = null;
        return save(context, name, number, info);
    }
    
    /**
     * Finds the row the way containsNumber does, with PhoneNumberMatcher, so a number that is
     * blocked under a different format is counted too.
     */
    public static void incrementCount(Context context, String number)
    {
        Log.d("telrato", "blockUpdate:" + number);
        ContentValues values = new ContentValues();
        BlockStore handle = null;
        Cursor c = null;
        String[] projection = new String[]{ "_id", "count", "number" };
        
    	try
    	{    		
    		handle = new BlockStore(context);
    		c = handle.query(BlockContract.contentUri, projection, null, null, null);
            boolean found = false;
            // moveToNext starts before the first row and leaves the cursor on the matching row;
            // with no match nothing is written.
            while (!found && c.moveToNext())
                found = PhoneNumberMatcher.matches(number, c.getString(c.getColumnIndex("number")));
            if (found)
            {            
                int idColumn= c.getColumnIndex("_id");
                int countColumn= c.getColumnIndex("count");
                Long rowId = c.getLong(idColumn);
                Long count = c.getLong(countColumn);
                // Closed as soon as both values are read, before the write; finally closes it a
                // second time.
                c.close();
                // For example, a stored count of 4 becomes 5; dateLast takes the current time.
                values.put("count", (count+1));
                values.put("dateLast", System.currentTimeMillis());
                
                Uri uri =  ContentUris.withAppendedId(BlockContract.contentUri, rowId);  
                
                SQLiteDatabase db = handle.dbHelper.getWritableDatabase();
                // The URI here is always block/<id>, so the BLOCK_ID branch runs and updates just
                // that row.
                switch (uriMatcher.match(uri)) {
                case BLOCK:
                    db.update("block", values, null, null);
                    break;
                case BLOCK_ID:
                    String segment = uri.getPathSegments().get(1);
                    db.update("block", values, BlockContract._ID + "=" + segment, null);
                    break;
                  default:
                  throw new IllegalArgumentException("Unknown URI " + uri);
                }                
            }           
    	}
    	catch(Exception e)
    	{
    		Log.d("telrato", "blockUpdate", e);
    	}
    	finally
    	{
    		if (c != null)
    		{
				try {c.close();} catch (Exception e) { Log.d("telrato", "blockUpdate", e); }
    		}
    		if (handle != null)
    		{    			
				try {handle.dbHelper.close();} catch (Exception e) { Log.d("telrato", "blockUpdate", e); }
    		}
    		
    	}    	
    }
    
    /**
     * Serves the whole-table URI with the caller's selection, or block/filter/<number> with an
     * exact number=? match; any other URI, including block/<id>, throws. The filter case sets no
     * projection map, so projection names go straight to SQLite. The caller owns the returned
     * cursor; the static methods close it before closing the helper.
     */
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String finalSelection;
        String[] finalSelectionArgs;
        switch (uriMatcher.match(uri)) {
        case BLOCK:
            qb.setTables("block");
            qb.setProjectionMap(projectionMap);
            finalSelection = selection;
            finalSelectionArgs = selectionArgs;
            break;
        case BLOCK_PHONE:            
            qb.setTables("block");                    
            finalSelection = "number=?";
            finalSelectionArgs = new String[]{ uri.getPathSegments().get(2) };
            break;            
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, finalSelection, finalSelectionArgs, null, null,
                sortOrder);
        
        return c;
    }
    
    /**
     * Closes this instance's helper; the static methods call dbHelper.close directly instead.
     */
    public void close() 
    {
        dbHelper.close();
    }
}
