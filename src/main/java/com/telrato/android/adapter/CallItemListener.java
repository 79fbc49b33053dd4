/*
 * Forwards call actions from a call row to whatever listener the adapter holds, unchanged; when
 * none is set, the action is dropped.
 */
package com.telrato.android.adapter;

import com.telrato.model.Subscriber;
import com.telrato.android.view.ItemCallListener;

final class CallItemListener implements ItemCallListener {
	final PhoneListAdapter adapter;

	CallItemListener(final PhoneListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onItemAction(Subscriber subscriber, boolean isCall) {
		if (adapter.listener != null) {
			adapter.listener.onItemAction(subscriber, isCall);
		}
	}
}
