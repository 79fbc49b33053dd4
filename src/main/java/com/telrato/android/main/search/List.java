/*
 * Lists recent entries of one kind, chosen by the "mode" extra. Mode 0 reads the system call log,
 * mode 1 the SMS inbox and mode 2 the app's search history, and each is turned into CallEntry
 * objects in items and shown through a CallLogAdapter. Tapping a row hands its number back to the
 * caller through ListItemClickListener, and an empty list shows a dialog whose OK button cancels.
 * Only history mode gets the long-press delete menu and the clear-all option. Both write to
 * HistoryStore first and then update items and notify the adapter.
 */
package com.telrato.android.main.search;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.DialogBuilder;
import com.telrato.android.EventType;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.android.b.calllog.CallEntry;
import com.telrato.android.b.calllog.CallLogAdapter;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.EventLog;
import com.telrato.android.helper.HistoryColumns;
import com.telrato.android.helper.HistoryStore;
import com.telrato.android.LayoutIds;

import java.util.ArrayList;

public class List extends Activity
{
	/**
	 * Used in the debug log line and as the branding screen name.
	 */
	static String screenName = "search_list";

	/**
	 * Set from the intent: 0 for the call log, 1 for the SMS inbox, 2 for search history. Any
	 * other value loads nothing and leaves emptyMessageId at 0.
	 */
	int mode;
	/**
	 * Stays null when nothing was loaded, because it is only created for a non-empty items list.
	 */
	CallLogAdapter adapter = null;
	/**
	 * Passed to the adapter; each removal or clear here is followed by notifyDataSetChanged.
	 */
	ArrayList items = new ArrayList();

	@Override
	public boolean onContextItemSelected( final MenuItem item )
	{
		switch ( item.getItemId() )
		{
		// Menu.FIRST + 1 is the delete item added by ListContextMenuListener, which only history
		// mode registers.
		case Menu.FIRST + 1:
			// delete the selected entry
			HistoryStore store = new HistoryStore( this );

			AdapterView.AdapterContextMenuInfo info_ = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			CallEntry entry_ = (CallEntry) this.adapter.getItem( info_.position );
			// Deletes the row by appending the entry's id to the history URI; for example, id 42
			// gives HistoryColumns.CONTENT_URI followed by /42.
			store.deleteHistory( ContentUris.withAppendedId( HistoryColumns.CONTENT_URI, entry_.getId() ) );
			store.close();
			
			this.items.remove( entry_ );
			this.adapter.notifyDataSetChanged();
			
			// Closes the screen once the last entry has been deleted.
			if ( items.size() == 0 )
            {
            	this.finish();
            }
			return true;
		default:
			return super.onContextItemSelected( item );
		}
	}

	@Override
	protected void onCreate( final Bundle icicle )
	{
		super.onCreate( icicle );
		TelratoApplication app = TelratoApplication.fromContext( getApplicationContext() );
		
		this.setContentView( LayoutIds.searchList );
		if ( app.getDataStore().isAdsEnabled() )
        {
			((AdViewContainer) findViewById( ViewIds.adContainer )).addView( new AdView(this, "scr=search_list") );
        }
		Log.d("telrato", List.screenName + " onCreate");
		app.getBrandCache().applyBranding( this, ViewIds.brandView, List.screenName );

		this.mode = this.getIntent().getIntExtra( "mode", 0 );

		ListView list = (ListView) this.findViewById( ViewIds.list );
		list.setOnItemClickListener( new ListItemClickListener( this ) );

		int emptyMessageId = 0;
		if ( this.mode == 0 )
		{
			emptyMessageId = StringIds.noCalls;
			// load calllog
			ContentResolver res = this.getContentResolver();
			// Queries all call-log columns in the provider's default sort order. A null cursor
			// leaves items empty.
			Cursor cursor_ = res.query( Calls.CONTENT_URI, null, null, null, Calls.DEFAULT_SORT_ORDER );
			if ( cursor_ != null )
			{
				int _id = cursor_.getColumnIndex( Calls._ID );
				int number = cursor_.getColumnIndex( Calls.NUMBER );
				int date = cursor_.getColumnIndex( Calls.DATE );
				int name = cursor_.getColumnIndex( Calls.CACHED_NAME );
				int type = cursor_.getColumnIndex( Calls.TYPE );

				if ( cursor_.moveToFirst() )
				{
					do
					{
						String n = cursor_.getString( number );
						// Numbers the application treats as empty or negative are skipped.
						if ( !TelratoApplication.isEmptyOrNegative( n ) )
						{
							this.items.add( new CallEntry( cursor_.getLong( _id ), cursor_.getInt( type ), cursor_.getString( name ), n, cursor_.getLong( date ), null ) );
						}
					}
                    while ( cursor_.moveToNext() );
				}
				cursor_.close();
			}
		}
		else if ( this.mode == 1 )
		{
			emptyMessageId = StringIds.noSms;
			final Uri _uri = Uri.withAppendedPath(Uri.parse("content://sms"), "inbox");
			//load sms
			ContentResolver res_ = this.getContentResolver();
			Cursor cursor_ = res_.query( _uri, null, null, null, "date DESC" );
			if ( cursor_ != null )
			{
				int receivedDate = cursor_.getColumnIndex( "date" );
				int sender = cursor_.getColumnIndex( "address" );

				if ( cursor_.moveToFirst() )
				{
					do
					{
						String n = cursor_.getString( sender );
						// skip senders that consist of letters only
						String s = n.replaceAll( "[a-zA-Z]", "" );
						s = s.replace( " ", "" );
						if ( s.length() > 0 )
						{
							String name = null;
							// Only SMS entries added earlier in this loop are in items here, so a
							// repeated sender reuses the first name found. ContactApi is asked
							// only when no exact address match exists.
							for ( CallEntry entry : (ArrayList<CallEntry>) this.items )
                            {
                                if ( entry.getNumber().compareTo( n ) == 0 )
                                {
                                	name = entry.getName();
                                    break;
                                }
                            }
							if ( name == null )
							{
								name = ContactApi.getInstance().resolveName( this, n );
							}
							if ( TelratoApplication.debugLogging )
							{
								Log.d("telrato", "address:" + n + "date+" + cursor_.getLong(receivedDate));
							}
							// SMS entries get id 0 and type -1; history entries below also use
							// type -1.
							this.items.add( new CallEntry( 0L, -1, name, n, cursor_.getLong( receivedDate ), null ) );
						}
					}
                    while ( cursor_.moveToNext() );
				}
				cursor_.close();
			}
		}
		else if ( this.mode == 2 )
		{
			emptyMessageId = StringIds.noSearches;
			// load history
			HistoryStore store = new HistoryStore( this );
			Cursor cursor_ = store.queryHistory( HistoryColumns.CONTENT_URI, "date DESC" );

			if ( cursor_ != null )
			{
				int _id = cursor_.getColumnIndex( "_id" );
				int name = cursor_.getColumnIndex( "name" );
				int number = cursor_.getColumnIndex( "number" );
				int date = cursor_.getColumnIndex( "date" );
				int info = cursor_.getColumnIndex( "info" );

				if ( cursor_.moveToFirst() )
				{
					do
					{
						this.items.add( new CallEntry( cursor_.getLong( _id ), -1, cursor_.getString( name ), cursor_.getString( number ), cursor_.getLong( date ), cursor_.getString( info )) );
					}
                    while ( cursor_.moveToNext() );
				}
				// The delete context menu is registered only in history mode, and only when the
				// cursor came back.
				list.setOnCreateContextMenuListener( new ListContextMenuListener( this ) );
				cursor_.close();
			}
			store.close();
		}

        // An empty result leaves adapter null and shows a dialog titled by emptyMessageId. Its OK
        // button cancels and finishes through ListCancelListener.
        if ( this.items.size() == 0 )
        {
            DialogBuilder dialog = new DialogBuilder(this);
            dialog.setTitle(emptyMessageId).setNegativeButton( StringIds.buttonOk, new ListCancelListener( this ) );
            dialog.build().show();
        }
		else
		{
			this.adapter = new CallLogAdapter( this, this.items );
			list.setAdapter( this.adapter );
		}
	}

	@Override
	public boolean onCreateOptionsMenu( final Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		// The clear-history option exists only in history mode. Returning false in other modes
		// shows no options menu.
		if ( this.mode == 2 )
		{
			menu.add( Menu.NONE, Menu.FIRST, Menu.NONE, StringIds.clearHistory ).setIcon( android.R.drawable.ic_menu_close_clear_cancel );
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected( final MenuItem item )
	{
		switch ( item.getItemId() )
		{
		// Logs the action, deletes every row under the history URI, empties items and finishes
		// without setting a result.
		case Menu.FIRST:
			EventLog.logEvent( this, EventType.SettingsClearHistory, null );
			
			// clear all history entries
			HistoryStore store = new HistoryStore( this );
			store.deleteHistory( HistoryColumns.CONTENT_URI );
			store.close();
			
			items.clear();
			if ( this.adapter != null )
				this.adapter.notifyDataSetChanged();
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected( item );
		}
	}
}
