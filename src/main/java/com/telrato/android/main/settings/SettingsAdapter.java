/*
 * Renders the settings list from a mixed list of TwoLineItem, CheckableItem and HeaderItem
 * objects. It picks a layout by item type and by whether a subtitle is present. Each call inflates
 * a fresh row and does not reuse convertView, so the checkbox on screen always comes from the
 * item's checked field at bind time.
 */
package com.telrato.android.main.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;

import java.util.ArrayList;

public final class SettingsAdapter extends ArrayAdapter<Object> {
    public SettingsAdapter(Context context, int resource, ArrayList<Object> items) {
        super(context, resource, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        Object item = getItem(position);

        LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (item instanceof TwoLineItem) {
        	TwoLineItem twoLineItem = (TwoLineItem)item;
        	
        	// A null subtitle picks the single-line layout; for example the info and feedback
        	// rows, built with null subtitles, use TextItem, while the mode row with its label
        	// uses TextItemWithSubtitle.
        	if (twoLineItem.subtitle == null) {
        		v = vi.inflate(LayoutIds.TextItem, null);
        	} else {
        		v = vi.inflate(LayoutIds.TextItemWithSubtitle, null);
        	}

        	TextView titleText = (TextView)v.findViewById(ViewIds.ItemTitle);
        	titleText.setText(twoLineItem.title);

        	if (twoLineItem.subtitle != null) {
        		TextView subtitleText = (TextView)v.findViewById(ViewIds.ItemSubtitle);
        		subtitleText.setText(twoLineItem.subtitle);
        		// Visibility is forced on here rather than left to the layout's default.
        		subtitleText.setVisibility(View.VISIBLE);
        	}
        } else if (item instanceof CheckableItem) {
        	CheckableItem checkableItem = (CheckableItem)item;

        	if (checkableItem.subtitle == null) {
        		v = vi.inflate(LayoutIds.CheckItem, null);
        	} else {
        		v = vi.inflate(LayoutIds.CheckItemWithSubtitle, null);
        	}

        	// Unlike the two-line case, a null title is skipped here instead of set.
        	if (checkableItem.title != null) {
        		TextView titleText = (TextView)v.findViewById(ViewIds.ItemTitle);
        		titleText.setText(checkableItem.title);
        	}

    		if (checkableItem.subtitle != null) {
    			TextView subtitleText = (TextView)v.findViewById(ViewIds.ItemSubtitle);
    			subtitleText.setText(checkableItem.subtitle);
    			subtitleText.setVisibility(View.VISIBLE);
    		}
    		
        	CheckBox checkbox = (CheckBox)v.findViewById(ViewIds.ItemCheckbox);
        	// SettingsFragment flips this field together with the box on a tap, so a later re-bind
        	// keeps what the user chose.
        	checkbox.setChecked(checkableItem.checked);
        } else if (item instanceof HeaderItem) {
        	v = vi.inflate(LayoutIds.SectionHeader, null);
        	HeaderItem headerItem = (HeaderItem)item;
        	if (headerItem.title != null) {
        		TextView titleText = (TextView)v.findViewById(ViewIds.HeaderTitle);
        		titleText.setText(headerItem.title);
        	}
        }

        return v;
    }
}
