/*
 * Turns taps on the detail tool row into actions on the owning AfterCall screen. Call delegates to
 * AfterCall.clickCall. Save stores the view, the item and an event type on the activity before
 * opening the contact picker, because the result comes back later in AfterCall.onActivityResult.
 * Map, details and block each log an event keyed by the item's phid first, then open the map
 * screen, open the item's detailsurl, or store the number and show a toast.
 */
package com.telrato.android.wic;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telrato.android.EventType;
import com.telrato.android.StringIds;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.BlockStore;
import com.telrato.android.helper.EventLog;
import com.telrato.android.main.search.Map;
import com.telrato.android.view.ToolListener;
import com.telrato.android.view.ToolView;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.Subscriber;

final class AfterCallListener implements ToolListener {
	final AfterCall afterCall;
	
	AfterCallListener(AfterCall afterCall)
	{
		this.afterCall = afterCall;
	}

	@Override
	public final void onCall() {
		afterCall.clickCall();
	}

	@Override
	public final void onContact(ToolView view, Subscriber item) {
		// These must be set before openContactPicker, since onActivityResult reads them when the
		// picker returns.
		afterCall.toolView = view;
		afterCall.item = item;

		// Four cases: Fb or standard, each split into missed or answered.
		if (afterCall.isFb)
			afterCall.clickType = afterCall.missedCall ? EventType.Click2Save_Wic_Fb_Unknown_Missed_Call : EventType.Click2Save_Wic_Fb_Unknown_Answered_Call;
		else
			afterCall.clickType = afterCall.missedCall ? EventType.Click2Save_Wic_Unknown_Missed_Call : EventType.Click2Save_Wic_Unknown_Answered_Call;

		ContactApi.getInstance().openContactPicker(afterCall, item);
	}

	@Override
	public final void onMap(Subscriber item) {
		EventLog.logEvent(afterCall, EventType.Click2Map_Wic, FieldMerger.getField(item.getFields(), "phid"));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("item", item);
		intent.setClassName(afterCall, Map.class.getName());
		afterCall.startActivity(intent);
	}
	
	@Override
	public final void onDetails(Subscriber item) {
		EventLog.logEvent(afterCall, EventType.Click2ExternalLink_Deeplink_Details, FieldMerger.getField(item.getFields(), "phid"));
		Intent i = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW with the detailsurl lets the system pick the app that opens it.
		i.setData(Uri.parse(FieldMerger.getField(item.getFields(), "detailsurl")));
		afterCall.startActivity(i);
	}

	@Override
	public final void onBlock(Subscriber item) {
		EventLog.logEvent(afterCall, EventType.Click2BlockNumber_Wic, FieldMerger.getField(item.getFields(), "phid"));

		BlockStore.saveCall(afterCall, item);
		Toast.makeText(afterCall, StringIds.numberBlocked, Toast.LENGTH_LONG).show();
	}
}
