/*
 * Inflates a layout that combines a data-source view and an item view. bind passes the
 * provisioning response to the first and the subscriber to the second with small rows off, so the
 * name is never shortened to one line here.
 */
package com.telrato.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.telrato.android.LayoutIds;
import com.telrato.android.StyleableIds;
import com.telrato.android.ViewIds;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

public class ItemSourceView extends RelativeLayout
{
	public ItemSourceView (Context context, AttributeSet set)
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.item_source_view, this );
		if (set != null)
		{
			// The attributes are only obtained and recycled; no value is read.
			TypedArray array = getContext ().obtainStyledAttributes ( set, StyleableIds.item_source_view );
			if (array != null)
				array.recycle ();
		}
	}

	/** Initialize the user interface for the given item, which came from the given datasource. */
	public final void bind (ProvisioningResponse source,
	Subscriber item)
	{
		((DataSourceView)findViewById ( ViewIds.item_source_data_source )).bind ( source );
		((ItemView)findViewById ( ViewIds.item_source_item )).bindItem ( item, false );
	}
}
