/*
 * Binds call log entries to rows inflated from the call log item layout, reusing recycled rows.
 * Each row shows a direction icon, then either the caller's name with the number or the number
 * alone, then the call time.
 */
package com.telrato.android.b.calllog;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public final class CallLogAdapter extends BaseAdapter {		
	ArrayList items;
	Context context;

	public CallLogAdapter(Context context, ArrayList items) { 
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
		// Row ids come from the entries, not from their positions.
		return ((CallEntry)items.get(position)).getId(); 
	} 

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has none to recycle.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutIds.callLogItem, null);
		}

		CallEntry callEntry = (CallEntry)getItem(position);

		// The long id is narrowed to int for the view id, so its high bits are dropped.
		convertView.setId((int)callEntry.getId());

		ImageView iconImage = (ImageView)convertView.findViewById(ViewIds.callIcon);		
		// a recycled row may still have the icon hidden
		iconImage.setVisibility(View.VISIBLE);

		// Any call type other than incoming, outgoing or missed hides the icon.
		if (callEntry.getType() == CallLog.Calls.INCOMING_TYPE) {
			iconImage.setImageResource(android.R.drawable.sym_call_incoming);
		}
		else if (callEntry.getType() == CallLog.Calls.OUTGOING_TYPE) {
			iconImage.setImageResource(android.R.drawable.sym_call_outgoing);
		}
		else if (callEntry.getType() == CallLog.Calls.MISSED_TYPE) {
			iconImage.setImageResource(android.R.drawable.sym_call_missed);
		}
		else {
			iconImage.setVisibility(View.GONE);
		}		
		
		TextView nameText = (TextView)convertView.findViewById(ViewIds.firstLine);

		if (callEntry.getName() != null) {			
			// A named entry shows as name (number), e.g. Home (5551234).
			nameText.setText(callEntry.getName() + " (" + callEntry.getNumber() + ")");
		}
		else {
			nameText.setText(callEntry.getNumber());
		}

		TextView dateText = (TextView)convertView.findViewById(ViewIds.secondLine);

		// The timestamp is treated as epoch milliseconds and shown in the device's time zone, with
		// a new formatter built for each row.
		SimpleDateFormat datef = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		datef.setTimeZone(TimeZone.getDefault());
		dateText.setText(datef.format(new Date(callEntry.getTimestamp())));

		return convertView; 
	} 
}
