/*
 * Shows one subscriber from a provisioning reply in a DetailView, using the "reply", "item" and
 * "isOriginalCompany" extras of the launching intent, and adds an ad banner when ads are enabled.
 * The view's tool callbacks go to a DetailViewListener, which calls back into this activity and
 * writes its package-private fields. Saving a contact takes two steps: the listener sets toolView,
 * item and saveEvent and opens the picker, then onActivityResult checks the result and logs the
 * event. saveEvent is the only field kept in the instance-state bundle, and originalCompany
 * chooses between original and alternative company event types throughout.
 */
package com.telrato.android.ab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
	/**
	 * Places a call to the shown subscriber with the alternative-number flag false. The call is
	 * tagged as the original or the alternative company according to originalCompany. It is
	 * reached from the Call and Enter keys in onKeyDown and from DetailViewListener.onCall.
	 */
	final void callCompany()
	{
		TelratoApplication.fromContext(getApplicationContext()).makeCall(item, false, 
				originalCompany ? EventType.Click2Call_Ab_Connected_Original_Company_Details 
				: EventType.Click2Call_Ab_Connected_Alternative_Company_Details);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only counts as saved if the contact now exists; a cancelled picker leaves the tool
		// in the grid and logs nothing.
		if (ContactApi.getInstance().hasContact(this, item))
		{
			toolView.removeContactItem();
			// item and saveEvent here are the values DetailViewListener.onContact set just before
			// opening the picker, or those onCreate restored.
			EventLog.logEvent(this, saveEvent, FieldMerger.getField(item.getFields(), "phid"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		TelratoApplication application = TelratoApplication.fromContext(getApplicationContext());
		Log.d("telrato", "AB Detail");
        
		setContentView(LayoutIds.ab_detail);
		
		if( application.getDataStore().isAdsEnabled() ) 
		{
			((AdViewContainer) findViewById(ViewIds.ad_container)).addView( new AdView( this, "scr=ab_detail" ) );
		}

		// A missing extra gives false, so such launches are logged as the alternative company.
		originalCompany = getIntent().getBooleanExtra("isOriginalCompany", false);
		
		item = (Subscriber) getIntent().getSerializableExtra("item");
		DetailView detail = (DetailView) findViewById(ViewIds.detail_view);
		detail.showItem((ProvisioningResponse) getIntent().getSerializableExtra("reply"), item);
		detail.showTools(new DetailViewListener(this));
		// A recreation while the picker is open must still find the tools and the save event.
		toolView = (ToolView) detail.findViewById(ViewIds.detail_tools);
		// Only saveEvent comes from the bundle; item, originalCompany and the tools are rebuilt
		// from the intent and layout on every create.
		if (savedInstanceState != null)
			saveEvent = (EventType) savedInstanceState.getSerializable("saveEvent");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("saveEvent", saveEvent);
	}
	
	ToolView toolView;
	Subscriber item = null;
	boolean originalCompany = false;
	EventType saveEvent = null;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Logs the return to the main screen with the subscriber's "phid" field, then closes
			// this activity and consumes the key.
			EventLog.logEvent(this, 
					originalCompany 
					? EventType.Click2Main_Ab_Original_Company 
							: EventType.Click2Main_Ab_Alternative_Company, FieldMerger.getField(item.getFields(), "phid"));
			finish();
			result = true;
			break;

		// Call and Enter both dial through callCompany; every other key falls to the default
		// Activity handling.
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENTER:
			callCompany();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
