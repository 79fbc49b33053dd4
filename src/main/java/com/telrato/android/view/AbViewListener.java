package com.telrato.android.view;

import com.telrato.model.Subscriber;

/**
 * Called from the AbListView whenever an item gets selected or an action has been performed, and
 * forwards them to the AbView listener.
 */
final class AbViewListener implements ItemActionListener
{
	/**
	 * The AbView that installed this on its AbListView.
	 */
	final AbView view;

	AbViewListener(AbView abView)
	{
		view = abView;
	}
	/** Simply propagate any call to the listener in the class. */
	@Override
	public final void onItemSelected (Subscriber subscriber)
	{
		// Calls made while no listener is set are dropped.
		if (view.listener != null)
			view.listener.onItemSelected ( subscriber );
	}
	/** Simply propagate any call to the listener in the class. */
	@Override
	public final void onItemAction (Subscriber subscriber, boolean isAltNumber)
	{
		if (view.listener != null)
			view.listener.onItemAction ( subscriber, isAltNumber );
	}
}
