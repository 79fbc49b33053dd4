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
import com.telrato.model.ProvisioningResponse;

/**
 * Names the data source of a reply (the codec keeps it as the message); a click on it is logged.
 */
public class DataSourceView extends RelativeLayout
{
	public DataSourceView ( Context context, AttributeSet set )
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.data_source_view, this );
	}

	/** A reply without a source hides the text. */
	public final void bind ( ProvisioningResponse response )
	{
		TextView text = (TextView) findViewById ( ViewIds.data_source_text );
		String source = (response != null) ? response.getSource () : null;
		// An empty source hides the text just as null does. Visibility is set on every bind
		// because the view may be rebound.
		if (source == null || source.length () == 0)
		{
			text.setVisibility ( View.GONE );
			return;
		}
		text.setVisibility ( View.VISIBLE );
		text.setText ( getResources ().getString ( StringIds.data_source_text ).replace ( "##1", source ) );
		// The click listener is attached only when a source is shown.
		text.setOnClickListener ( new DataSourceClickListener ( this ) );
	}
}
