package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.adapter.PhoneItem;
import com.telrato.android.adapter.PhoneListAdapter;
import com.telrato.model.Subscriber;

import java.util.ArrayList;

/**
 * List of PhoneItem rows (ab_list); row taps and call images are reported to the listener.
 */
public class AbListView extends RelativeLayout
{
	ItemActionListener listener = null;

	public AbListView ( Context context, AttributeSet set )
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.ab_list_view, this );
	}

	public final void setItems ( ArrayList items )
	{
		// Each call builds a new adapter, so the list holds exactly the given rows. Row and image
		// events are routed back through this view.
		ListView list = (ListView) findViewById ( ViewIds.ab_list );
		PhoneListAdapter adapter = new PhoneListAdapter ( getContext (), items );
		adapter.setItemListener ( new AbListViewListener ( this ) );
		list.setAdapter ( adapter );
		list.setOnItemClickListener ( new AbListItemClickListener ( this ) );
	}

	public final void setListener ( ItemActionListener theListener )
	{
		listener = theListener;
	}

	private PhoneItem selectedItem ()
	{
		// ListView reports only a key or trackball selection. After touch input this is null.
		return (PhoneItem) ((ListView) findViewById ( ViewIds.ab_list )).getSelectedItem ();
	}

	/** The subscriber of the row selected by keys or trackball, or null. */
	public final Subscriber getSelectedListing ()
	{
		PhoneItem selected = selectedItem ();
		return (selected != null) ? selected.getNumber () : null;
	}

	/** True when the selected row is an alternative number row. */
	public final boolean isAltSelected ()
	{
		PhoneItem selected = selectedItem ();
		// An alternative row carries the same subscriber as its call row, so only this flag tells
		// the two apart.
		return selected != null && (selected.getFlags () & PhoneItem.FLAG_ALTPHONE) != 0;
	}
}
