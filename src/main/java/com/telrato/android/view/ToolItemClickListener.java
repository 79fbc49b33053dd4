package com.telrato.android.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.telrato.android.ViewIds;

/**
 * Turns a tap on a tool grid icon into a call on the ToolListener, chosen by the item's id.
 */
final class ToolItemClickListener implements AdapterView.OnItemClickListener
{
	final ToolView owner;
	final ToolView view;

	/**
	 * Keeps a reference back to the main class.
	 */
	ToolItemClickListener(ToolView ownertoolview, ToolView toolview)
	{
		owner = ownertoolview;
		view = toolview;
	}

	/**
	 * Reacts to the selected category of item, and notifies the main class of the subscriber item upon which
	 * an action is to be taken.
	 */
	@Override
	public final void onItemClick(AdapterView adapterView, View theView, int position, long id)
	{
		// The item id is set by GridItem: 0 call, 1 contact, 2 map, 3 details, 4 block.
		long iconvalue = theView.getId ();
		if (iconvalue == 0)
		{
			if (owner.listener != null)
				owner.listener.onCall ();
		}
		else if (iconvalue == 1)
		{
			if (owner.listener != null)
				owner.listener.onContact (view, owner.item);
		}
		// map
		else if (iconvalue == 2)
		{
			if (owner.listener != null)
				owner.listener.onMap (owner.item);
		}
		// details
		else if (iconvalue == 3)
		{
			if (owner.listener != null)
				owner.listener.onDetails (owner.item);
		}
        // block
        else if (iconvalue == 4)
        {
            if (owner.listener != null)
            {
                owner.listener.onBlock (owner.item);
                // The block icon is dropped right after notifying, and only when a listener exists.
                owner.items.remove (owner.blockItem);
                owner.items.trimToSize ();
                GridView gridView;
                gridView = (GridView) owner.findViewById (ViewIds.tool_grid);
                BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
	}
}
