/*
 * Binds BlockedNumber records to rows from the call history layout: a label line, an optional date
 * line and an optional call count. Recycled rows are reused, so every field is reset on each bind
 * rather than left over from an earlier record. The date is set to empty text and the count view
 * is hidden when they do not apply.
 */
package com.telrato.android.b.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public final class CallHistoryAdapter extends BaseAdapter {
	ArrayList items;
	Context context;
	
	public CallHistoryAdapter(Context context, ArrayList items) { 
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
		return ((BlockedNumber)items.get(position)).getId(); 
	} 

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutIds.callHistoryItem, null);
		}

		BlockedNumber blockedNumber = (BlockedNumber)getItem(position);
		// The record id, narrowed to int, becomes the view id.
		convertView.setId((int)blockedNumber.getId());

		TextView nameText = (TextView)convertView.findViewById(ViewIds.historyName);

		// Label precedence is name, then alias, then the bare number.
		if (blockedNumber.getName() != null) {			
			nameText.setText(blockedNumber.getName() + " (" + blockedNumber.getNumber() + ")");
		}
		else if (blockedNumber.getAlias() != null) {
			nameText.setText(blockedNumber.getAlias() + " (" + blockedNumber.getNumber() + ")");
		}
		else {
			nameText.setText(blockedNumber.getNumber());
		}

		TextView dateText = (TextView)convertView.findViewById(ViewIds.historyDate);

		// A timestamp of zero or below means no date is known, and the line is blanked.
		if (blockedNumber.getTimestamp() > 0) {
			SimpleDateFormat datef = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			datef.setTimeZone(TimeZone.getDefault());
			// The localized label holds the token ##1, which is replaced by the formatted time.
			dateText.setText(context.getText(StringIds.dateLabel).toString().replace("##1", datef.format(new Date(blockedNumber.getTimestamp()))));
		}
		else {
			dateText.setText("");
		}

		TextView countText = (TextView)convertView.findViewById(ViewIds.historyCount);

		// A count of 5 shows the count label with 5 in place of ##1; a count of zero hides the
		// view.
		if (blockedNumber.getCallCount() > 0) {
			countText.setVisibility(View.VISIBLE);
			countText.setText(context.getText(StringIds.countLabel).toString().replace("##1", String.valueOf(blockedNumber.getCallCount())));
		}
		else {
			countText.setVisibility(View.GONE);
		}

		return convertView; 
	} 
}
