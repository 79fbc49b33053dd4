package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.adapter.PhoneItem;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribers of an ab reply: the first (the original company) under its own heading, the
 * others under "alternatives", and the data source of the reply.
 */
public class AbView extends RelativeLayout
{
	ItemSelectListener listener = null;

	public AbView ( Context context, AttributeSet set )
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.ab_view, this );
		// Actions from the inner list reach this view through AbViewListener.
		getList ().setListener ( new AbViewListener ( this ) );
	}

	private AbListView getList ()
	{
		return (AbListView) findViewById ( ViewIds.ab_list_view );
	}

	/**
	 * For an ab reply (abReply) the headings are shown, and a subscriber with a second number gets
	 * a row that calls it; a search result is the plain list.
	 */
	public final void showResult ( ProvisioningResponse reply, boolean abReply )
	{
		ArrayList items = new ArrayList ();
		// A null reply or subscriber list gives an empty list. The data source is still bound, and
		// then it hides.
		List subscribers = (reply != null) ? reply.getSubscribers () : null;
		int count = (subscribers != null) ? subscribers.size () : 0;
		for (int i = 0; i < count; i++)
		{
			Subscriber item = (Subscriber) subscribers.get ( i );
			// Heading rows are disabled. For two subscribers where the second has a second number,
			// an ab reply gives: heading, call, separator, alternatives heading, call, alt. A
			// search result gives just the two call rows.
			if (abReply && i == 0)
				items.add ( new PhoneItem ( PhoneItem.FLAG_TEXT | PhoneItem.FLAG_DISABLED, null,
					getResources ().getString ( StringIds.ab_original_company ), null, null ) );
			else if (abReply && i == 1)
			{
				items.add ( new PhoneItem ( PhoneItem.FLAG_SEPARATOR | PhoneItem.FLAG_DISABLED, null, null, null, null ) );
				items.add ( new PhoneItem ( PhoneItem.FLAG_TEXT | PhoneItem.FLAG_DISABLED, null,
					getResources ().getString ( StringIds.ab_alternatives ), null, null ) );
			}
			items.add ( new PhoneItem ( PhoneItem.FLAG_CALL, item, null, null, null ) );
			// The alternative row always follows its subscriber's call row, and only in an ab
			// reply.
			if (abReply && Subscriber.getSecondUnknownPhone ( item ) != null)
				items.add ( new PhoneItem ( PhoneItem.FLAG_ALTPHONE, item, null, null, null ) );
		}
		getList ().setItems ( items );
		((DataSourceView) findViewById ( ViewIds.ab_data_source )).bind ( reply );
	}

	public final void setListener ( ItemSelectListener theListener )
	{
		listener = theListener;
	}

	public final Subscriber getSelectedListing ()
	{
		return getList ().getSelectedListing ();
	}

	public final boolean isAltSelected ()
	{
		return getList ().isAltSelected ();
	}
}
