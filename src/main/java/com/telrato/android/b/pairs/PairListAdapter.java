/*
 * Shows ContactEntry objects as two-line rows, taking both lines of text directly from the entry
 * and reusing recycled rows when the list offers them.
 */
package com.telrato.android.b.pairs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;

import java.util.ArrayList;

public final class PairListAdapter extends BaseAdapter {		
	ArrayList items;
	Context context;

	public PairListAdapter(Context context, ArrayList items) { 
		this.context = context;
		this.items = items; 
	} 
	
	public final int getCount() { 
		return items.size(); 
	} 

	public final Object getItem(int position) { 
		return items.get(position); 
	} 

	public final long getItemId(int position) { 
		// Row ids come from each entry's id; the same id, narrowed to int, is set on the row view.
		return ((ContactEntry)items.get(position)).getId(); 
	} 

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled one keeps its layout and just gets new text.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutIds.pairItem, null);
		}

		ContactEntry pairEntry = (ContactEntry)getItem(position);

		convertView.setId((int)pairEntry.getId());

		TextView firstLineText = (TextView)convertView.findViewById(ViewIds.firstLine);
		firstLineText.setText(pairEntry.getFirstLine());
		
		TextView secondLineText = (TextView)convertView.findViewById(ViewIds.secondLine);
		secondLineText.setText(pairEntry.getSecondLine());
		
		return convertView; 
	} 
}
