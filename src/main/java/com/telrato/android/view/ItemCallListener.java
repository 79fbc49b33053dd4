/*
 * Receives an action on a subscriber's main or alternative number.
 */
package com.telrato.android.view;

import com.telrato.model.Subscriber;

public interface ItemCallListener
{
	public abstract void onItemAction (Subscriber item, boolean isAltNumber);
}
