package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.model.ContactDetail;
import com.telrato.model.Subscriber;

/**
 * Row offering the second number of a subscriber; the subscriber is kept for the click.
 */
public class AltPhoneView extends RelativeLayout
{
	Subscriber subscriber = null;

	public AltPhoneView ( Context context, AttributeSet set )
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.alt_phone_view, this );
	}

	public final Subscriber getSubscriber ()
	{
		return subscriber;
	}

	/** Shows the number makeCall dials for an alternative call ("##1" in alt_phone_text). */
	public final void setSubscriber ( Subscriber item )
	{
		// The subscriber is kept even when no second number is shown, so the click still gets it.
		subscriber = item;
		ContactDetail second = Subscriber.getSecondUnknownPhone ( item );
		// A missing second number or value replaces "##1" with an empty string instead of leaving
		// the placeholder.
		String number = (second != null && second.getValue () != null) ? second.getValue () : "";
		((TextView) findViewById ( ViewIds.alt_phone_text )).setText ( getResources ().getString
			( StringIds.alt_phone_text ).replace ( "##1", number ) );
	}
}
