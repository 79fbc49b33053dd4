package com.telrato.android.view;

import com.telrato.model.Subscriber;

/**
 * Passes item actions from an item call view on to the AbListView listener.
 */
final class AbListViewListener implements ItemCallListener
{
	final AbListView view;

	/**
	 * Keeps a reference back to the surrounding class.
	 */
	AbListViewListener(AbListView abListView)
	{
		view = abListView;
	}

	/** Propagates the notification to the surrounding class. */
	@Override
	public final void onItemAction (Subscriber item, boolean isAltNumber)
	{
		// Without a listener the event is dropped.
		if (view.listener != null)
			view.listener.onItemAction (item, isAltNumber);
	}
}
