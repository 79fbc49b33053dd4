/*
 * Adapts a mutable list of GridItem objects to a GridView, one tile view per item. The list is
 * shared with GridActivity, which adds to it and removes from it directly and then calls
 * notifyDataSetChanged.
 */
package com.telrato.android.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;

import java.util.ArrayList;

public final class GridAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	
	public GridAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Returns the position, not the GridItem id. Click handling reads the tile id from the view
	 * instead.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;     
		
        // Reuses a recycled tile view when the grid offers one and inflates a new one only when it
        // doesn't.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.gridItemLayout, null);
        }

        GridItem item = (GridItem)getItem(position);
        
        // The item id is copied onto the view so that gridViewClick can tell tiles apart from the
        // clicked view alone.
        v.setId(item.getId());
        
        ((TextView)v.findViewById(ViewIds.label)).setText(item.getLabel());
        ((ImageView)v.findViewById(ViewIds.icon)).setImageBitmap(item.getIcon());
        
        v.setMinimumHeight(80);
        
        return v;
	}
}
