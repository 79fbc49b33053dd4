/*
 * Adapts a list of PhoneItem objects to a list view, choosing a row view by each item's flags.
 * Call rows and alternate-phone rows get small listener objects that read this adapter's
 * package-visible listener field at click time. Because of this, a listener set later through
 * setItemListener still receives clicks from rows already built.
 */
package com.telrato.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrato.android.ResourceIds;
import com.telrato.android.view.AltPhoneView;
import com.telrato.android.view.ItemCallListener;
import com.telrato.android.view.ItemCallView;
import com.telrato.android.view.LineView;

import java.util.ArrayList;

public final class PhoneListAdapter extends BaseAdapter {		
	ArrayList items;
	Context context;
	
	ItemCallListener listener;

	public PhoneListAdapter(Context context, ArrayList items) { 
		this.context = context;
		this.items = items; 
	} 
	
	public final void setItemListener(ItemCallListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returning false makes the list consult isEnabled for each row, and that check refuses
	 * FLAG_DISABLED rows.
	 */
	public final boolean areAllItemsEnabled()
	{
	    return false;
	}
	 
	public final boolean isEnabled(int position)
	{
		PhoneItem item = (PhoneItem) items.get(position);		
	    return (item.getFlags() & PhoneItem.FLAG_DISABLED) == 0;
	}
	
	public final int getCount() { 
		return items.size(); 
	} 

	public final Object getItem(int position) {
		return items.get(position); 
	} 

	/**
	 * Ids are positions, so they do not stay with an item when the list changes.
	 */
	public final long getItemId(int position) { 
		return position; 
	} 

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PhoneItem item = (PhoneItem) getItem(position);

		// Type flags are tested in a fixed order and the first match wins, so flags 0x5 (call and
		// text) give a call row. A fresh view is built on every call.
		if ((item.getFlags() & PhoneItem.FLAG_CALL) != 0) {
			ItemCallView callItemView = new ItemCallView(context, null);			
			callItemView.bindItem(item.getNumber(), item.getImage());
			callItemView.setListener(new CallItemListener(this));
			
			view = callItemView;
		}
		else if ((item.getFlags() & PhoneItem.FLAG_ALTPHONE) != 0) {
			AltPhoneView altPhoneView = new AltPhoneView(context, null);
			altPhoneView.setSubscriber(item.getNumber());           
			altPhoneView.setOnClickListener(new AltPhoneClickListener(this));

			view = altPhoneView;
		}
		else if ((item.getFlags() & PhoneItem.FLAG_TEXT) != 0) {
			TextView textView = new TextView(context);
			textView.setText(item.getText());
			
			if ((item.getFlags() & PhoneItem.FLAG_HIGHLIGHTED) != 0) {
				textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
				textView.setTextColor(context.getResources().getColor(ResourceIds.primaryId));
			}

			view = textView;
		}
		else if ((item.getFlags() & PhoneItem.FLAG_SEPARATOR) != 0) {
			view = new LineView(context, null);
		}
		
		// An item with no type flag, such as 0x10 alone, yields a null view.
		if (view != null && (item.getFlags() & PhoneItem.FLAG_DISABLED) != 0) {
			view.setEnabled(false);
		}
		
		return view; 
	}
}
