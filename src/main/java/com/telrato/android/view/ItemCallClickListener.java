package com.telrato.android.view;

import android.view.View;

/**
 * Reports a click on the call image as an action on the bound item's main number.
 */
final class ItemCallClickListener implements View.OnClickListener
{
	final ItemCallView view;

	/**
	 * Keeps a reference back to the main class.
	 */
	ItemCallClickListener(ItemCallView itemCallView)
	{
		view = itemCallView;
	}

	/**
	 * Propagates the information that the call button was pressed back to the main class.
	 */
	@Override
	public final void onClick(View theView)
	{
		if (view.listener != null)
			view.listener.onItemAction (view.item, false);
	}
}
