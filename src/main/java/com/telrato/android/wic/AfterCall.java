/*
 * Shows the post-call screen for the first subscriber of a provisioning reply passed in through
 * intent extras, using either the Fb detail view or the standard detail view and a missed-time
 * banner. The call key, the Enter key or the tool row's call button places a call through the
 * application object. Saving a contact is split in two steps: AfterCallListener.onContact stores
 * toolView, item and clickType here and opens the picker, then onActivityResult checks the contact
 * and logs clickType. The static instance lets finishInstance close the latest screen from
 * elsewhere.
 */
package com.telrato.android.wic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.EventLog;
import com.telrato.android.view.DetailView;
import com.telrato.android.view.FbDetailView;
import com.telrato.android.view.MissedTimeView;
import com.telrato.android.view.ToolView;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

public class AfterCall extends Activity {
	/**
	 * Latest created screen, set in onCreate and cleared in onDestroy only while it still points
	 * at that screen.
	 */
	private static AfterCall instance = null; 
	private ProvisioningResponse reply = null;
	/**
	 * isFb and missedCall come from intent extras in onCreate and are read by AfterCallListener to
	 * pick the save event type.
	 */
	boolean isFb = false;
	boolean missedCall = false;
	/**
	 * Event type logged after a save; null until onContact sets it, and kept across recreation
	 * through onSaveInstanceState.
	 */
	EventType clickType = null;
	ToolView toolView;
	Subscriber item;

	/**
	 * Does nothing when no screen is alive.
	 */
	public static void finishInstance()
	{
		if (instance != null)
		{
			instance.finish();
		}
	}
	
	final void clickCall() {
		// The event type is chosen by isFb alone; missedCall is not consulted here.
		TelratoApplication.fromContext(this.getApplicationContext()).makeCall(ProvisioningResponse.getFirstSubscriber(reply), false, isFb ? EventType.Click2Call_Wic_Fb_Missed_Call:EventType.Click2Call_Wic_Missed_Call);
	} 
	
	/**
	 * Runs when the contact picker returns, whatever the result code. The save is logged only if
	 * the contact now exists. toolView, item and clickType are set by AfterCallListener.onContact,
	 * or by onCreate after a recreation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{

		if (ContactApi.getInstance().hasContact(this, item))
		{
			this.toolView.removeContactItem();
			// The item's "phid" field is the value logged with the event.
			EventLog.logEvent(this, clickType, FieldMerger.getField(item.getFields(), "phid"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TelratoApplication app = TelratoApplication.fromContext(this.getApplicationContext());

		Log.d("telrato", "AfterCall on create");
		instance = this;
		
		this.setContentView(LayoutIds.afterCall);

		// The ad is added only when ads are enabled in the data store; its parameter string is
		// passed as is.
		if (app.getDataStore().isAdsEnabled())
			((AdViewContainer) findViewById(ViewIds.adContainer)).addView(new AdView(this, "scr=who_called"));
		
		// Read before any view binding, because both detail branches and item below use it.
		reply = (ProvisioningResponse) getIntent().getSerializableExtra("reply");

		isFb = getIntent().getBooleanExtra("isFb", false);
		missedCall = getIntent().getBooleanExtra("missedCall", false);

		MissedTimeView missedTV = (MissedTimeView)findViewById(ViewIds.missedTime);
		// The time extra is read only for missed calls.
		if (missedCall)
			missedTV.showMissed(getIntent().getStringExtra("time"));
		else
			missedTV.hideMissed();

		FbDetailView fbView = (FbDetailView)this.findViewById(ViewIds.fbView);
		DetailView view = (DetailView)this.findViewById(ViewIds.detailView);
		// Exactly one of the two detail views stays visible; in Fb mode the image arrives as a
		// serialized byte array under "replyimage".
		if (isFb)
		{
			view.setVisibility(View.GONE);
			fbView.showFb(reply, (byte[])getIntent().getSerializableExtra("replyimage"));
		}
		else
		{
			fbView.setVisibility(View.GONE);
			view.showItem(reply, ProvisioningResponse.getFirstSubscriber(reply));
		}
 		// The tools and toolView always come from the standard DetailView, in both branches.
 		view.showTools(new AfterCallListener(this));
		// A recreation while the picker is open must still find the tools, the item and the
		// event type.
		toolView = (ToolView) view.findViewById(ViewIds.detail_tools);
		item = ProvisioningResponse.getFirstSubscriber(reply);
		if (savedInstanceState != null)
			clickType = (EventType) savedInstanceState.getSerializable("clickType");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only clickType needs saving, because toolView and item are rebuilt from the intent in
		// onCreate.
		outState.putSerializable("clickType", clickType);
	}

	@Override
	public void onDestroy() {
		Log.d("telrato", "onDestroy called");
		// Cleared so finishInstance does not call finish on a destroyed activity; a newer screen
		// that already took its place stays reachable.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;

		// KEYCODE_CALL and KEYCODE_ENTER both place the call and consume the key; every other key,
		// such as Back, gets the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENTER:
			clickCall();
			retValue = true;
			break;

		default:
			retValue = super.onKeyDown(keyCode, event);
			break;
		}

		return retValue;
	}
	
}
