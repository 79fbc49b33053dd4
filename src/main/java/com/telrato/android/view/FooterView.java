/*
 * Inflates the footer layout into itself and reads a dialog name from its XML attributes. On
 * Android 4.0 and newer the footer button is hidden; on older versions a click on it hides the
 * overlay window. bindDataSource hands a provisioning response on to the nested data-source view.
 */
package com.telrato.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrato.android.LayoutIds;
import com.telrato.android.StyleableIds;
import com.telrato.android.ViewIds;
import com.telrato.model.ProvisioningResponse;

public class FooterView extends RelativeLayout
{
	String dialogName = null;

	public FooterView (Context context, AttributeSet set)
	{
		super ( context, set );

		LayoutInflater inflater = (LayoutInflater) context.getSystemService
			( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.footer_view, this );
		if (set != null)
		{
			TypedArray array = getContext ().obtainStyledAttributes ( set, StyleableIds.dialog_view
				);
			if (array != null)
			{
				// Reads attribute index 4 of dialog_view, and in this class the name is only
				// logged. The array is recycled right after, as TypedArray requires.
				dialogName = array.getString ( 4 );
				Log.d ( "telrato", "FooterView dialog name:" + dialogName );
				array.recycle ();
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getButton ().setVisibility ( View.GONE );
		else
			getButton ().setOnClickListener ( new FooterClickListener (this) );
	}

	public final Button getButton ()
	{
		return (Button) findViewById ( ViewIds.footer_button );
	}

	public final void bindDataSource ( ProvisioningResponse response )
	{
		((DataSourceView) findViewById ( ViewIds.footer_data_source )).bind ( response );
	}
}
