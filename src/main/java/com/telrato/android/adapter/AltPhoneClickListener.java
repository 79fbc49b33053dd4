/*
 * Turns a click on an alternate-phone row into the adapter's item action, passing the row's
 * subscriber.
 */
package com.telrato.android.adapter;

import android.view.View;

import com.telrato.android.view.AltPhoneView;

final class AltPhoneClickListener implements View.OnClickListener {
	final PhoneListAdapter adapter;

	AltPhoneClickListener(final PhoneListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v)
	{
		AltPhoneView altPhoneView = (AltPhoneView)v;

		if (adapter.listener != null) {
			// The flag is always true for this row type.
			adapter.listener.onItemAction(altPhoneView.getSubscriber(), true);
		}
	}
}
