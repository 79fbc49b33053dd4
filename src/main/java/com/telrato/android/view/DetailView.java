package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

/**
 * One subscriber with its data source, and the tool grid for it.
 */
public class DetailView extends RelativeLayout
{
	Subscriber item = null;

	public DetailView ( Context context, AttributeSet set )
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.detail_view, this );
	}

	public final void showItem ( ProvisioningResponse reply, Subscriber theItem )
	{
		// showTools reads this item, so showItem must run first for the grid to be filled.
		item = theItem;
		((ItemSourceView) findViewById ( ViewIds.detail_item_source )).bind ( reply, item );
	}

	/**
	 * Fills the tool grid for the item shown by showItem; without one (the hidden view of the Fb
	 * after-call screen) only the listener is set.
	 */
	public final void showTools ( ToolListener listener )
	{
		ToolView tools = (ToolView) findViewById ( ViewIds.detail_tools );
		if (item != null)
			tools.bind ( item );
		// The listener is set even when no item is shown.
		tools.setListener ( listener );
	}
}
