/*
 * Handles taps and actions on the result list of a Result activity. A tap on a direct-call item
 * dials it at once. Any other tap logs a details event and opens Detail with the reply, the
 * subscriber, and whether it is the reply's first subscriber. An action dials the item, on the
 * alternative number when requested.
 */
package com.telrato.android.ab;

import android.content.Intent;
import android.util.Log;

import com.telrato.android.EventType;
import com.telrato.android.helper.EventLog;
import com.telrato.android.view.ItemSelectListener;
import com.telrato.android.view.ItemView;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

final class ResultViewListener implements ItemSelectListener
{

	final Result result;

	ResultViewListener(Result result)
	{
		this.result = result;
	}

	@Override
	public final void onItemSelected(Subscriber subscriber)
	{
		// Any exception on this path, including one from starting Detail, is logged and not passed
		// on to the caller.
		try
		{
			if (ItemView.isDaCall(subscriber))
			{
				result.connectItem(subscriber, false);
			}
			else
			{
				// This is reference equality: the subscriber counts as original only if it is the
				// same object as the first subscriber in result.reply. The same flag chooses the
				// event and travels to Detail.
				boolean isOriginal = (ProvisioningResponse.getFirstSubscriber(result.reply) == subscriber);
				EventLog.logEvent(
						result, 
						isOriginal 
						? EventType.Click2Details_Ab_Original_Company 
						: EventType.Click2Details_Ab_Alternative_Company
						, FieldMerger.getField(subscriber.getFields(), "phid"));
				
				Intent intentDetails = new Intent(Intent.ACTION_VIEW);
				intentDetails.putExtra("reply", result.reply);
				intentDetails.putExtra("item", subscriber);
				intentDetails.putExtra("isOriginalCompany", isOriginal);
				intentDetails.setClassName(result.getBaseContext(), Detail.class.getName());
				result.startActivity(intentDetails);
			}
		}
		catch (Exception e)
		{
			Log.e("telrato", "Result::onItemSelected Exception ", e);
		}
	}

	@Override
	public final void onItemAction(Subscriber subscriber, boolean isAltNumber)
	{
		result.connectItem(subscriber, isAltNumber);
	}
}
