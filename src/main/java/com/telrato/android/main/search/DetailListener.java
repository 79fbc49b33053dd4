/*
 * Receives the detail screen's tool actions and applies them to the Detail activity it was built
 * with, reading that activity's isAb and isOriginalCompany flags to choose the logged event. Map,
 * details and block each log an event keyed by the subscriber's "phid" field before doing their
 * work. Call delegates to Detail.startCall. Contact only records state and opens the picker, and
 * Detail.onActivityResult does the logging afterwards.
 */
package com.telrato.android.main.search;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telrato.android.EventType;
import com.telrato.android.StringIds;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.BlockStore;
import com.telrato.android.helper.EventLog;
import com.telrato.android.view.ToolListener;
import com.telrato.android.view.ToolView;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.Subscriber;

final class DetailListener implements ToolListener
{
	private final Detail detail;

	DetailListener( Detail detail )
	{
		this.detail = detail;
	}

	@Override
	public final void onCall()
	{
		this.detail.startCall();
	}

	@Override
	public final void onContact( ToolView toolview, Subscriber subscriber )
	{
		// Stored on the activity because the picker's result arrives in Detail.onActivityResult,
		// which reads toolView, item and saveEvent there.
		this.detail.toolView = toolview;
		this.detail.item = subscriber;
		
		if ( this.detail.isAb )
		{
			// In the Ab case the original or alternative save event follows isOriginalCompany;
			// otherwise the unknown missed-call save event is used.
			this.detail.saveEvent = this.detail.isOriginalCompany ? EventType.Click2Save_Ab_Original_Company
													 : EventType.Click2Save_Ab_Alternative_Company;
		}
		else
		{
			this.detail.saveEvent = EventType.Click2Save_Wic_Unknown_Missed_Call;
		}
		ContactApi.getInstance().openContactPicker( this.detail, subscriber );
	}

	@Override
	public final void onMap( Subscriber subscriber )
	{
		EventLog.logEvent( this.detail, this.detail.isAb ? EventType.Click2Map_Ab : EventType.Click2Map_Wic, FieldMerger.getField( subscriber.getFields(), "phid" ) );
		
		Intent _intent = new Intent( Intent.ACTION_VIEW );
		_intent.putExtra( "item", subscriber );
		// Opens the Map activity with the subscriber passed as the "item" extra, which Map reads
		// back.
		_intent.setClassName( this.detail, Map.class.getName() );
		this.detail.startActivity( _intent );
	}

	@Override
	public final void onDetails( Subscriber subscriber )
	{
		EventLog.logEvent( this.detail, EventType.Click2ExternalLink_Deeplink_Details, FieldMerger.getField( subscriber.getFields(), "phid" ) );
		
		Intent _intent = new Intent( Intent.ACTION_VIEW );
		// The subscriber's "detailsurl" field is parsed as the URI of a view intent.
		_intent.setData( Uri.parse( FieldMerger.getField(subscriber.getFields(), "detailsurl") ) );
		this.detail.startActivity( _intent );
	}

	@Override
	public final void onBlock( Subscriber subscriber )
	{
		EventLog.logEvent( this.detail, this.detail.isAb ? EventType.Click2BlockNumber_Ab : EventType.Click2BlockNumber_Wic, FieldMerger.getField( subscriber.getFields(), "phid" ) );
		
		// Stores the subscriber through BlockStore, then confirms with a long toast.
		BlockStore.saveCall( this.detail, subscriber );
		Toast.makeText( detail, StringIds.numberBlocked, Toast.LENGTH_LONG ).show();
	}
}
