package com.telrato.android.view;

import com.telrato.model.Subscriber;

/**
 * Called from the AbView whenever an item gets selected or an action has been performed. Gives a
 * reference to the surrounding class.
 */
final class AbViewListener implements ItemActionListener
{
	/**
	 * Forwards selections and actions to the AbView listener.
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
	public final void onItemAction (Subscriber subscriber, boolean isAutomatic)
	{
		if (view.listener != null)
			view.listener.onItemAction ( subscriber, isAutomatic );
	}
}
