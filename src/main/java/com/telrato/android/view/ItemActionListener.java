package com.telrato.android.view;

import com.telrato.model.Subscriber;

/**
 * Receives the selection of subscriber items and the actions taken on them.
 */
public interface ItemActionListener
{
	/**
	 * A subscriber was selected.
	 */
	public abstract void onItemSelected(Subscriber item);

	/**
	 * An action was taken on a subscriber.
	 */
	public abstract void onItemAction(Subscriber item, boolean isAltNumber);
}
