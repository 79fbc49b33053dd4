/*
 * Inflates the status layout, which contains a footer. getButton returns that footer's button, and
 * setStatus shows the given text after harmonize has adjusted it.
 */
package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;

public class WicStatusView extends RelativeLayout
{
	public WicStatusView (Context context, AttributeSet set)
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.wic_status_view, this );
	}

	public final Button getButton ()
	{
		// FooterView hides this button on Android 4.0 and newer, so callers get a GONE button
		// there.
		return ((FooterView) findViewById ( ViewIds.wic_status_footer )).getButton
			();
	}

	/** Shows the status text, with its Turkish suffixes harmonized. */
	public final void setStatus ( String status )
	{
		((TextView) findViewById ( ViewIds.wic_status_text )).setText ( ItemView.harmonize (status) );
	}
}
