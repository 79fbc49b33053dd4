/*
 * Inflates the missed-time layout. showMissed fills the text from a resource template, and
 * hideMissed removes the text and its spacer from the layout.
 */
package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;

public class MissedTimeView extends RelativeLayout
{
	public MissedTimeView (Context context, AttributeSet set)
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.missed_time_view, this );
	}

	public final void hideMissed ()
	{
		((TextView) findViewById ( ViewIds.missed_time_text )).setVisibility ( View.GONE );
		((SpacerView) findViewById ( ViewIds.missed_time_spacer )).setVisibility ( View.GONE );
	}

	/**
	 * Replaces every "##1" in the missed_time_text template with when. It does not make the text
	 * or spacer visible again after hideMissed.
	 */
	public final void showMissed ( String when )
	{
		String format = getResources ().getString ( StringIds.missed_time_text );
		((TextView) findViewById ( ViewIds.missed_time_text )).setText ( format.replace ( "##1",
			when ) );
	}
}
