/*
 * Search home screen. A grid of three entries opens List in mode 0, 1 or 2 for recent calls, SMS
 * or searches. A picked number comes back through onActivityResult, is placed in the search field
 * and is sent by clicking the search button. onCreate registers the instance in current and
 * onDestroy clears it. While nothing is registered, openReply and showError return false;
 * openReply also returns false when no progress dialog is set.
 */
package com.telrato.android.main.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telrato.android.TelratoApplication;
import com.telrato.android.DialogBuilder;
import com.telrato.android.DrawableIds;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.android.grid.GridActivity;
import com.telrato.android.grid.GridItem;
import com.telrato.model.ErrorCode;
import com.telrato.model.ProvisioningResponse;

import java.util.ArrayList;

/**
 * Search home grid. The static current field (and its progressDialog) lets openReply and showError
 * report results from outside the activity.
 */
public class Search extends GridActivity
{
	static String screenName = "search";
	private static Search current = null;
	/**
	 * Mode of the list that supplied the last picked number, set in onActivityResult just before
	 * the search starts; it stays -1 until a number is picked.
	 */
	static int pendingMode = -1;
	/**
	 * Never set in this class. openReply acts only when it is non-null, and showError shows its
	 * dialog only then.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * When showList is true, opens Result with the whole response. Otherwise opens Detail for the
	 * first subscriber with both flags false, so Detail logs non-Ab events. Returns true once the
	 * dialog is dismissed and an activity is started.
	 */
	public static boolean openReply( ProvisioningResponse reply, boolean showList )
	{
		if ( current != null && current.progressDialog != null )
		{
			current.progressDialog.dismiss();
			if (showList)
			{
				Intent _intent = new Intent( Intent.ACTION_VIEW );
				_intent.putExtra( "reply", reply );
				_intent.setClassName( current, Result.class.getName() );
				current.startActivity( _intent );
			}
			else
			{
				Intent _intent = new Intent( Intent.ACTION_VIEW );
				_intent.putExtra( "reply", reply );
				_intent.putExtra( "item", ProvisioningResponse.getFirstSubscriber(reply) );
				_intent.putExtra( "isAb", false );
				_intent.putExtra( "isOriginalCompany", false );
				_intent.setClassName( current, Detail.class.getName() );
				current.startActivity( _intent );
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns true whenever an instance is registered, even if no progress dialog existed and so
	 * no error dialog was shown.
	 */
	public static boolean showError( final String error )
	{
		if ( current != null )
		{
			if ( current.progressDialog != null )
            {
                current.progressDialog.dismiss();
                int msgId = StringIds.searchFailed;
                // The four "not found" codes show the rejected message; any other code, or null, shows
                // the generic failure.
                if ( error != null && (
                                		( error.equals( ErrorCode.PHONE_NUMBER_NOT_FOUND.toString() ) ) || 
                                		( error.equals( ErrorCode.NO_RESULT.toString() ) ) ||
                                		( error.equals( ErrorCode.NO_DATASOURCE_IN_COUNTRY.toString() ) ) ||
                                		( error.equals( ErrorCode.DATASOURCE_REQUEST_ERROR.toString() ) ) 
                          ) )
                {
                    msgId = StringIds.searchRejected;
                }
                DialogBuilder dialog = new DialogBuilder(current);
                dialog.setTitle(msgId).setNegativeButton( StringIds.buttonOk, new DismissClickListener() );
                dialog.build().show();
            }
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final int getLayoutId()
	{
		return LayoutIds.search;
	}

	@Override
	public final int getGridId()
	{
		return ViewIds.grid;
	}

	@Override
	public final String getLogTag()
	{
		return screenName;
	}

	@Override
	public final ArrayList getItems()
	{
		ArrayList items = new ArrayList();
		// The last arguments 0, 1 and 2 follow the List modes for calls, SMS and history.
		items.add( new GridItem( this.getApplicationContext(), StringIds.recentCalls, DrawableIds.icRecentCalls, 0 ) );
		items.add( new GridItem( this.getApplicationContext(), StringIds.recentSms, DrawableIds.icRecentSms, 1 ) );
		items.add( new GridItem( this.getApplicationContext(), StringIds.recentSearches, DrawableIds.icRecentSearches, 2 ) );
		return items;
	}

	@Override
	public final void gridViewClick( final View item )
	{
		long id = item.getId();
		Intent _intent = new Intent( Intent.ACTION_VIEW );
		
		if ( id == 0 )
		{
			_intent.putExtra( "mode", 0 );
			_intent.setClassName( this, List.class.getName() );
		}
		else if ( id == 1 )
		{
			_intent.putExtra( "mode", 1 );
			_intent.setClassName( this, List.class.getName() );
		}
		else if ( id == 2 )
		{
			_intent.putExtra( "mode", 2 );
			_intent.setClassName( this, List.class.getName() );
		}
		// The grid id is used as the request code. onActivityResult ignores it and reads the
		// returned "mode" extra instead.
		this.startActivityForResult( _intent, (int) id );
	}

	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{
		// Only RESULT_OK with a non-empty "phone" extra starts a search. A cancel from List's
		// empty-list dialog leaves the field unchanged.
		if ( resultCode == Activity.RESULT_OK )
		{
			String number = data.getExtras().getString( "phone" );
			if ( number != null && number.length() > 0 )
			{
				EditText key_txt = (EditText) this.findViewById( ViewIds.searchText );
				key_txt.setText( number );
				pendingMode = data.getExtras().getInt( "mode" );
				ImageButton key_btn = (ImageButton) this.findViewById( ViewIds.searchButton );
				// Enabled here because onCreate leaves the button disabled.
				key_btn.setEnabled( true );
				key_btn.performClick();// start the search for the picked number
			}
		}
	}

	@Override
	protected void onCreate( final Bundle icicle )
	{
		super.onCreate( icicle );
		TelratoApplication app = TelratoApplication.fromContext( getApplicationContext() );
		// Registered first so that openReply and showError can reach this instance.
		Search.current = this;
		
		if ( app.getDataStore().isAdsEnabled() )
        {
			((AdViewContainer) findViewById( ViewIds.adContainer )).addView( new AdView(this, "scr=search_main") );
        }

		EditText key_txt = (EditText) this.findViewById( ViewIds.searchText );
		key_txt.addTextChangedListener( new SearchTextWatcher( this ) );
		key_txt.setOnEditorActionListener( new SearchEditorActionListener( this ) );

		ImageButton key_btn = (ImageButton) this.findViewById( ViewIds.searchButton );
		// Starts out disabled, and onActivityResult enables it before its programmatic click.
		key_btn.setEnabled( false );
		key_btn.setOnClickListener( new SearchButtonClickListener( this ) );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A destroyed screen is no longer kept for openReply and showError.
		if ( Search.current == this )
			Search.current = null;
	}
}
