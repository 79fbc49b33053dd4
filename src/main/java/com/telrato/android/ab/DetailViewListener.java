/*
 * Turns each tool action on the detail screen into work done on its Detail activity. Call goes to
 * Detail.callCompany. Save stages state on Detail and opens the contact picker, and
 * Detail.onActivityResult finishes the job. Map starts the Map activity with the subscriber,
 * details opens the subscriber's "detailsurl" with ACTION_VIEW, and block stores the number. Map,
 * details and block each log an event with the subscriber's "phid" before acting.
 */
package com.telrato.android.ab;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telrato.android.EventType;
import com.telrato.android.StringIds;
import com.telrato.android.helper.BlockStore;
import com.telrato.android.helper.EventLog;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.main.search.Map;
import com.telrato.android.view.ToolListener;
import com.telrato.android.view.ToolView;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.Subscriber;

final class DetailViewListener implements ToolListener
{
	final Detail detail;

	DetailViewListener(Detail detail)
	{
		this.detail = detail;
	}

	@Override
	public final void onCall()
	{
		detail.callCompany();
	}

	@Override
	public final void onContact(ToolView toolView, Subscriber subscriber)
	{
		// These assignments must come before openContactPicker, because Detail.onActivityResult
		// reads toolView, item and saveEvent when the picker returns.
		detail.toolView = toolView;
		detail.item = subscriber;
		detail.saveEvent = detail.originalCompany ? EventType.Click2Save_Ab_Original_Company : EventType.Click2Save_Ab_Alternative_Company;
		ContactApi.getInstance().openContactPicker(detail, subscriber);
	}

	@Override
	public final void onMap(Subscriber subscriber)
	{
		EventLog.logEvent(detail, EventType.Click2Map_Ab, FieldMerger.getField(subscriber.getFields(), "phid"));
		Intent intentMap = new Intent(Intent.ACTION_VIEW);
		intentMap.putExtra("item", subscriber);
		intentMap.setClassName(detail, Map.class.getName());
		detail.startActivity(intentMap);
	}

	@Override
	public final void onDetails(Subscriber subscriber)
	{
		EventLog.logEvent(detail, EventType.Click2ExternalLink_Deeplink_Details, FieldMerger.getField(subscriber.getFields(), "phid"));
		Intent intentDetails = new Intent(Intent.ACTION_VIEW);
		// The URL is taken as-is from the subscriber's "detailsurl" field and handed to whichever
		// activity handles ACTION_VIEW for it.
		Uri url = Uri.parse(FieldMerger.getField(subscriber.getFields(), "detailsurl"));
		intentDetails.setData(url);
		detail.startActivity(intentDetails);
	}

	@Override
	public final void onBlock(Subscriber subscriber)
	{
		EventLog.logEvent(detail, EventType.Click2BlockNumber_Ab, FieldMerger.getField(subscriber.getFields(), "phid"));
		// The number is stored first, then a long toast confirms the block.
		BlockStore.saveCall(detail, subscriber);
		Toast.makeText(detail, StringIds.number_blocked, Toast.LENGTH_LONG).show();
	}
}
