/*
 * Shows the subscribers of a provisioning response in an AbView, sends list clicks to
 * SearchResultClickListener, and calls the selected listing when the call key is pressed. The
 * logged event is original company when the listing is the response's first subscriber and
 * alternative company otherwise.
 */
package com.telrato.android.main.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.android.view.AbView;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

public class Result extends Activity
{
	ProvisioningResponse reply = null;

	final void startCall( final Subscriber item )
	{
		// A null listing means nothing is selected; the call key is still consumed but nothing
		// happens.
		if ( item != null )
		{
			TelratoApplication app = TelratoApplication.fromContext( getApplicationContext() );
			// This is an identity comparison: only the very object returned by getFirstSubscriber
			// counts as the original company, and an equal copy would be logged as alternative.
			EventType event = (ProvisioningResponse.getFirstSubscriber(reply) == item) ? EventType.Click2Call_Ab_Connected_Original_Company
																					: EventType.Click2Call_Ab_Connected_Alternative_Company;
			app.makeCall( item, false, event );			
		}
	}

	@Override
	protected void onCreate( final Bundle icicle )
	{
		super.onCreate( icicle );
		this.setContentView( LayoutIds.searchResult );
		final TelratoApplication app = TelratoApplication.fromContext( getApplicationContext() );
		if ( app.getDataStore().isAdsEnabled() )
        {
			((AdViewContainer) findViewById( ViewIds.adContainer )).addView( new AdView(this, "scr=search_result") );
        }
		
		// The reply comes from Search.openReply, which passes it as the "reply" extra.
		this.reply = (ProvisioningResponse) this.getIntent().getSerializableExtra( "reply" );
		AbView ab_view = (AbView) this.findViewById( ViewIds.list );
		
		ab_view.showResult(this.reply, false);
		ab_view.setListener( new SearchResultClickListener( this ) );
	}

	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		switch ( keyCode )
		{
		case KeyEvent.KEYCODE_CALL:
			AbView ab_view = (AbView) this.findViewById( ViewIds.list );
			this.startCall( ab_view.getSelectedListing() );
			return true;
		default:
			return super.onKeyDown( keyCode, event );
		}
	}
}
