/*
 * Fills its text from the first subscriber of a provisioning response. bind picks one of four
 * string templates and substitutes the address and name. It optionally appends the device name,
 * harmonizes Turkish suffixes, and passes the response to the footer's data-source view.
 */
package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.model.ProvisioningResponse;

public class WicView extends RelativeLayout
{
	public WicView (Context context, AttributeSet set)
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.wic_view, this );
	}

	public final Button getButton ()
	{
		return ((FooterView) findViewById ( ViewIds.wic_footer )).getButton
			();
	}

	public final void bind ( ProvisioningResponse response, boolean
		isReceiver, String deviceName )
	{
		String address = ProvisioningResponse.getFirstSubscriberAddressLine
			( response );
		String name = ProvisioningResponse.getFirstSubscriberMiddleName
			( response );
		if (address == null)
			address = "";
		if (name == null)
			name = "";
		String str;
		// An empty name, including a missing one, selects a no-name template, and isReceiver then
		// picks the receiver variant. Example: no name with isReceiver true gives
		// wic_text_receiver_no_name.
		if (name.length () == 0)
		{
			if (isReceiver)
				str = getResources ().getString ( StringIds.wic_text_receiver_no_name );
			else
				str = getResources ().getString ( StringIds.wic_text_no_name );
		}
		else if (isReceiver)
			str = getResources ().getString ( StringIds.wic_text_receiver );
		else
			str = getResources ().getString ( StringIds.wic_text );
		str = str.replace ( "##1", address );
		str = str.replace ( "##2", name );
		// A non-null device name is appended as " (name)" at the end of the text, before harmonize
		// runs.
		if (deviceName != null)
			str += " (" + deviceName + ")";
		((TextView) findViewById ( ViewIds.wic_text )).setText ( ItemView.harmonize (str) );
		((FooterView) findViewById ( ViewIds.wic_footer )).bindDataSource ( response );
	}
}
