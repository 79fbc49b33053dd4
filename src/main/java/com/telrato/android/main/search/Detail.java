/*
 * Shows one subscriber's details, with an ad banner when ads are enabled, and lets the user call,
 * save to contacts, map, open a details link or block the number through a DetailListener.
 * onCreate reads the response, the subscriber and two flags from the launching intent, and those
 * flags pick which event type is logged on call, save and back. The listener writes toolView, item
 * and saveEvent onto this activity before opening the contact picker, and onActivityResult reads
 * them when the picker returns, which is why saveEvent is also kept in the saved-state bundle.
 */
package com.telrato.android.main.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.EventLog;
import com.telrato.android.view.DetailView;
import com.telrato.android.view.ToolView;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

public class Detail extends Activity
{
	private ProvisioningResponse reply = null;
	Subscriber item = null;
	ToolView toolView = null;
	boolean isAb = false;
	boolean isOriginalCompany = false;
	EventType saveEvent = null;

	/**
	 * Picks the logged event from the two flags. Without isAb the missed-call event is used
	 * whatever isOriginalCompany holds; with isAb it is the original-company or
	 * alternative-company details event. The call is then placed through the application object.
	 */
	final void startCall()
	{
		TelratoApplication app = TelratoApplication.fromContext( getApplicationContext() );
		EventType event = EventType.Click2Call_Wic_Missed_Call;
		if ( this.isAb )
		{
			if ( isOriginalCompany )
			{
					event = EventType.Click2Call_Ab_Connected_Original_Company_Details;
			}
			else
			{
					event = EventType.Click2Call_Ab_Connected_Alternative_Company_Details;
			}
		}
		
		app.makeCall( item, false, event );
	}

	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{
		// Acts only when ContactApi reports the subscriber as a contact. requestCode and
		// resultCode are not checked, so any activity returning here runs this check.
		if ( ContactApi.getInstance().hasContact( this, this.item ) )
		{
			this.toolView.removeContactItem();
			
			// saveEvent is set by DetailListener.onContact just before the picker opens, or restored
			// by onCreate.
			EventLog.logEvent( this, this.saveEvent, FieldMerger.getField( item.getFields(), "phid" ) );
		}
	}

	@Override
	protected void onCreate( final Bundle icicle )
	{
		super.onCreate( icicle );
		final TelratoApplication app = TelratoApplication.fromContext( getApplicationContext() );

		setContentView( LayoutIds.searchDetail );
		if ( app.getDataStore().isAdsEnabled() )
        {
			((AdViewContainer) findViewById( ViewIds.adContainer )).addView( new AdView(this, "scr=search_detail") );
        }
		
		this.reply = (ProvisioningResponse) getIntent().getSerializableExtra( "reply" );
		this.item = (Subscriber) getIntent().getSerializableExtra( "item" );
		// Both flags default to false when the extras are absent, which selects the missed-call
		// and non-Ab events.
		this.isAb = getIntent().getBooleanExtra( "isAb", false );
		this.isOriginalCompany = getIntent().getBooleanExtra( "isOriginalCompany", false );

		DetailView detail_view = (DetailView) this.findViewById( ViewIds.detailView );
		detail_view.showItem( this.reply, this.item );
		detail_view.showTools( new DetailListener( this ) );
		// A recreation while the picker is open must still find the tools and the save event.
		this.toolView = (ToolView) detail_view.findViewById( ViewIds.detail_tools );
		// On first creation saveEvent stays null until onContact sets it.
		if ( icicle != null )
			this.saveEvent = (EventType) icicle.getSerializable( "saveEvent" );
	}

	@Override
	protected void onSaveInstanceState( final Bundle outState )
	{
		super.onSaveInstanceState( outState );
		// The event is kept so that onActivityResult can still log it after the activity has been
		// recreated.
		outState.putSerializable( "saveEvent", this.saveEvent );
	}

	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		// Call and Enter both start a call. Back logs a return-to-main event only in the Ab case
		// and then finishes. Other keys get the default handling.
		switch ( keyCode )
		{
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENTER:
			this.startCall();
			return true;
		case KeyEvent.KEYCODE_BACK:
			if ( isAb ) 
			{
				EventLog.logEvent( this, this.isOriginalCompany ? EventType.Click2Main_Ab_Original_Company : EventType.Click2Main_Ab_Alternative_Company, FieldMerger.getField( item.getFields(), "phid" ) );
			}
			this.finish();
			return true;
		default:
			return super.onKeyDown( keyCode, event );
		}
	}
}
