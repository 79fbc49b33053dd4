/*
 * Shows a grid of action icons for a subscriber and routes taps to a ToolListener. bind adds icons
 * to the items list according to the subscriber's data, installs a GridAdapter over it, and a
 * ToolItemClickListener dispatches each tap by the icon's id. Removing the contact or block icon
 * edits that list and refreshes the adapter, so bind must run first. The call key triggers onCall
 * when the nested list has a selection.
 */
package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.telrato.android.DrawableIds;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.grid.GridAdapter;
import com.telrato.android.grid.GridItem;
import com.telrato.android.helper.BlockStore;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.PersonName;
import com.telrato.model.Subscriber;

import java.util.ArrayList;

public class ToolView extends RelativeLayout
{
	/**
	 * Null until setListener is called, and every callback is skipped while it is null.
	 */
	ToolListener listener = null;
	Subscriber item;
	/**
	 * Set only when bind adds the block icon. The click listener removes it from items after a
	 * block.
	 */
	GridItem blockItem;
	private GridItem contactItem;
	/**
	 * Holds the icons handed to the grid adapter, and removals here are followed by
	 * notifyDataSetChanged.
	 */
	ArrayList items = new ArrayList ();

	public ToolView (Context context, AttributeSet set)
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
			( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.tool_view, this );
	}

	/**
	 * Removes the contact item from the grid. If that item was never added, contactItem is null or
	 * stale and nothing is removed.
	 */
	public final void removeContactItem()
	{
	    items.remove( contactItem );
	    items.trimToSize();
	    GridView gridView;
        gridView = (GridView) findViewById (ViewIds.tool_grid);
        BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
        adapter.notifyDataSetChanged();
	}

	public final void bind ( Subscriber theItem )
	{
		item = theItem;

		// Fill the grid with icons.
		PersonName person = Subscriber.getFirstPerson ( item );
		GridView gridView = (GridView) findViewById ( ViewIds.tool_grid );
		// The last argument selects the callback in ToolItemClickListener: 0 call, 1 contact, 2
		// map, 3 details, 4 block. This remove icon uses 0 and so triggers onCall.
		items.add ( new GridItem(getContext (),
			StringIds.tool_remove, DrawableIds.ic_tool_remove, 0 ) );
		// The contact icon only appears when ContactApi reports no existing contact for the
		// subscriber.
		if (!ContactApi.getInstance().hasContact ( getContext (), item ))
		{
		    contactItem= new GridItem (getContext (),
                StringIds.tool_contact, DrawableIds.ic_tool_contact, 1);
		    items.add (contactItem);
		}

		// The map icon needs both coordinates of the first person, so a null person gives no map
		// icon.
		if (person != null && person.getLatitude () != null && person.getLongitude () !=
			null)
			items.add ( new GridItem(getContext (),
				StringIds.tool_open, DrawableIds.ic_tool_open, 2 ) );
		// The details icon needs a non-empty detailsurl field.
		String url = FieldMerger.getField(item.getFields (), "detailsurl");
		if (url != null && url.length () > 0)
			items.add ( new GridItem(getContext (),
				StringIds.tool_details, DrawableIds.ic_tool_details, 3 ) );

        // The block icon is only offered when the call is not already stored in the BlockStore.
        if (!BlockStore.containsCall (getContext(), item))
        {
            blockItem =  new GridItem (getContext(),
                StringIds.tool_hide, DrawableIds.ic_tool_hide, 4);
            items.add (blockItem);
        }

		gridView.setAdapter ( new GridAdapter(getContext (),
			items) );
		gridView.setOnItemClickListener ( new ToolItemClickListener(this, this ) );
	}

	public final void setListener ( ToolListener theListener )
	{
		listener = theListener;
	}

	@Override
	public boolean onKeyDown ( int keyCode, KeyEvent event )
	{
		boolean handled;
		switch (keyCode)
		{
			// KEYCODE_CALL triggers onCall only when ab_list_view has a selected listing;
			// the key is consumed in every case.
			case KeyEvent.KEYCODE_CALL:
				AbListView list = (AbListView) findViewById ( ViewIds.ab_list_view );
				// The list is looked up among this view's own descendants, so ab_list_view must be
				// inside this layout.
				if (list.getSelectedListing () != null && listener != null)
					listener.onCall ();
				handled = true;
				break;
			default:
				handled = super.onKeyDown ( keyCode, event );
				break;
		}
		return handled;
	}

}
