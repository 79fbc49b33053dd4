/*
 * Shows the results of a provisioning reply, passed as the "reply" extra, in an AbView, adds an ad
 * banner when ads are enabled, and starts a background task that plays the result sound. Taps and
 * actions on the list go to ResultViewListener, which either opens Detail or calls through
 * connectItem. The Call key dials the listing currently selected in the view.
 */
package com.telrato.android.ab;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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

	/**
	 * A null item does nothing. Otherwise the call is logged as the original company only when
	 * item is the very same object as the reply's first subscriber, compared by reference, and as
	 * an alternative company in every other case.
	 */
	final void connectItem(Subscriber item, boolean isAltNumber)
	{
		if (item != null)
		{
			TelratoApplication.fromContext(getApplicationContext()).makeCall(item, isAltNumber, 
					ProvisioningResponse.getFirstSubscriber(reply) == item 
					? EventType.Click2Call_Ab_Connected_Original_Company 
					: EventType.Click2Call_Ab_Connected_Alternative_Company );
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window animations are set to none before super.onCreate, so the screen opens without a
		// transition.
		getWindow().setWindowAnimations(0);
		super.onCreate(savedInstanceState);
		
		TelratoApplication application = TelratoApplication.fromContext(getApplicationContext());
		
		Log.d("telrato", "AB Result");
        
		setContentView(LayoutIds.ab_result);

		if( application.getDataStore().isAdsEnabled() ) 
		{
			((AdViewContainer) findViewById(ViewIds.ad_container)).addView( new AdView( this, "scr=ab_result" ) );
		}
		
		reply = (ProvisioningResponse) getIntent().getSerializableExtra("reply");
		AbView resultsView = (AbView) findViewById(ViewIds.ab_view);
		resultsView.showResult(reply, true);
		resultsView.setListener(new ResultViewListener(this));
		
		// A new task runs on each create, so a recreated activity plays the sound again.
		new RingtonePlayTask(this).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_CALL:
			AbView view = (AbView) findViewById(ViewIds.ab_view);
			// Uses the view's current selection and its alternative-number flag; connectItem
			// ignores a null selection.
			connectItem(view.getSelectedListing(), view.isAltSelected());
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}

}
