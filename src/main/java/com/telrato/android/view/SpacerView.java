/*
 * Inflates the spacer_view layout into itself and adds no behaviour. If the inflater service is
 * unavailable, the view stays empty.
 */
package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.telrato.android.LayoutIds;

public class SpacerView extends RelativeLayout
{
	public SpacerView (Context context, AttributeSet set)
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.spacer_view, this );
	}
}
