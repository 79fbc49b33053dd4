package com.telrato.android.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrato.android.ViewIds;
import com.telrato.android.adapter.PhoneItem;

/**
 * Sends clicks on ab_list rows to the AbListView listener as either a selection or an action.
 */
final class AbListItemClickListener implements AdapterView.OnItemClickListener
{
	final AbListView view;

	/**
	 * Keeps a reference back to the main class.
	 */
	AbListItemClickListener(AbListView abListView)
	{
		view = abListView;
	}

	/**
	 * Propagates the clicked item to the main class; the alt-number row is reported as an action.
	 */
	@Override
	public final void onItemClick(AdapterView adapterView, View theView, int position, long id)
	{
		ListView list = (ListView) view.findViewById(ViewIds.ab_list);
		// The position is looked up in the ab_list adapter, not in the adapterView that was passed
		// in.
		PhoneItem adapterItem = (PhoneItem) list.getAdapter().getItem(position);
		if (adapterItem != null)
		{
			if (view.listener != null)
			{
				// The alternative-number row is reported as an action on that number instead of
				// a selection.
				if ((adapterItem.getFlags() & PhoneItem.FLAG_ALTPHONE) > 0)
				{
					view.listener.onItemAction(adapterItem.getNumber(), true);
				}
				else
				{
					view.listener.onItemSelected(adapterItem.getNumber());
				}
			}
		}
	}
}
