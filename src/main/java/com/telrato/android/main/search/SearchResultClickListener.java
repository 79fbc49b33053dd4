/*
 * Routes taps on search result rows: items that ItemView.isDaCall accepts start a call through
 * Result, and the rest open the Detail activity. Before opening details it logs a click tagged by
 * whether the tapped item is the very object ProvisioningResponse.getFirstSubscriber returns for
 * the reply, with the item's "phid" field as data. The reply, the item and that flag travel to
 * Detail as intent extras.
 */
package com.telrato.android.main.search;

import android.content.Intent;

import com.telrato.android.EventType;
import com.telrato.android.helper.EventLog;
import com.telrato.android.view.ItemSelectListener;
import com.telrato.android.view.ItemView;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

final class SearchResultClickListener implements ItemSelectListener {
	final Result result;

	SearchResultClickListener(Result result) {
		this.result = result;
	}

	@Override
	public final void onItemSelected(Subscriber item) {
		if (ItemView.isDaCall(item)) {
			result.startCall(item);
		} else {
			// Identity comparison, not equals: a separate object with equal content counts as an
			// alternative company.
			boolean isOriginalCompany = ProvisioningResponse.getFirstSubscriber(result.reply) == item;
			EventLog.logEvent(result, isOriginalCompany ? EventType.Click2Details_Ab_Original_Company : EventType.Click2Details_Ab_Alternative_Company, FieldMerger.getField(item.getFields(), "phid"));

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("reply", result.reply);
			intent.putExtra("item", item);
			intent.putExtra("isAb", true);
			intent.putExtra("isOriginalCompany", isOriginalCompany);
			// Setting the class name makes the intent explicit, so the VIEW action goes straight
			// to Detail.
			intent.setClassName(result.getBaseContext(), Detail.class.getName());
			result.startActivity(intent);
		}
	}

	/**
	 * The action control always starts a call, whatever the item type and regardless of the
	 * alt-number flag.
	 */
	@Override
	public final void onItemAction(Subscriber item, boolean isAltNumber) {
		result.startCall(item);
	}
}
