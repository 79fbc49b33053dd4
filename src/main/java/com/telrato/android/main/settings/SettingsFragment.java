package com.telrato.android.main.settings;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.s;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.LayoutIds;
import com.telrato.android.ResourceIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.helper.EventLog;
import com.telrato.android.numbersharing.ContactSyncManager;

import java.util.ArrayList;

/**
 * Settings list; click handling depends on the item order built in c().
 */
public final class SettingsFragment extends s {
	private SettingsAdapter adapter;
	private TwoLineItem countItem;
	private TwoLineItem modeItem;

    /**
     * Positions are list indexes including headers: 0 header, 1 enabled, 2 mode, 3 count, 4
     * secondary, 5 header, 6 sync, 7 info, 8 header, 9 feedback, 10 header, 11 version. Reordering
     * items needs these cases changed too.
     */
    @Override
	public final void a(ListView l, View v, int position) {
		CheckableItem checkableItem;
		CheckBox checkbox;
		Intent sendIntent;

		TelratoApplication app = TelratoApplication.fromContext(h().getApplicationContext());
		
		switch (position) {
		case 1: // TelratoEnabled
			checkableItem = (CheckableItem)l.getItemAtPosition(position);
	    	checkbox = (CheckBox)v.findViewById(ViewIds.ItemCheckbox);
	    	// The box, the item and the stored value are flipped together so a redraw keeps the
	    	// new state.
	    	if (checkbox.isChecked()) {
	    		checkbox.setChecked(false);
				checkableItem.checked = false;
	    	} else {
	    		checkbox.setChecked(true);
				checkableItem.checked = true;
	    	}
	    	
	    	app.getDataStore().setEnabled(checkbox.isChecked());
	    	
	    	// Only turning the feature off is logged.
	    	if (!app.getDataStore().isEnabled()) {
		    	EventLog.logEvent(h(), EventType.SettingsDisableTelrato, null);
	    	}
			break;
		case 2:
			((SettingsActivity)h()).showModeDialog();
			break;
		case 3:
			((SettingsActivity)h()).showCountDialog();
			break;
		case 4:
			checkableItem = (CheckableItem)l.getItemAtPosition(position);
	    	checkbox = (CheckBox)v.findViewById(ViewIds.ItemCheckbox);
	    	if (checkbox.isChecked()) {
	    		checkbox.setChecked(false);
				checkableItem.checked = false;
		    	app.getDataStore().setSecondarySettingEnabled(false);
	    	} else {
	    		checkbox.setChecked(true);
				checkableItem.checked = true;
		    	app.getDataStore().setSecondarySettingEnabled(true);
	    	}
			break;
		case 6: // Sync
			checkableItem = (CheckableItem)l.getItemAtPosition(position);
	    	checkbox = (CheckBox)v.findViewById(ViewIds.ItemCheckbox);
	    	if (checkbox.isChecked()) {
	    		checkbox.setChecked(false);
				checkableItem.checked = false;
				app.getDataStore().setSyncEnabled(false);
				ContactSyncManager.getInstance(h().getApplicationContext()).disable();
	    	} else {
	    		checkbox.setChecked(true);
				checkableItem.checked = true;
				app.getDataStore().setSyncEnabled(true);
				ContactSyncManager.getInstance(h().getApplicationContext()).enable();
	    	}

			// Runs after either enable or disable so the sync manager acts on the new setting.
			ContactSyncManager.getInstance(h().getApplicationContext()).update();
			break;
		case 7:
			InfoDialog.newInstance().a(h().c(), "dialog");
			break;
		case 9: // Feedback mail
			// Empty subject and body; the chooser lets the user pick a mail app.
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@support.example"});
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "");
			sendIntent.setType("text/plain");
			a(Intent.createChooser(sendIntent, b(StringIds.FeedbackChooserTitle)));
			break;
		}
	}

	/**
	 * Modes other than 0, 1 and 2 show an empty label.
	 */
	private String getModeLabel() {
		TelratoApplication app = TelratoApplication.fromContext(h().getApplicationContext());

		int currentMode = app.getDataStore().getMode();

		String searchMode = "";

		if (currentMode == 0) {
			searchMode = b(StringIds.ModeOptionFirst);
		} else if (currentMode == 1) {
			searchMode = b(StringIds.ModeOptionSecond);
		} else if (currentMode == 2) {
			searchMode = b(StringIds.ModeOptionThird);
		}
		
		return searchMode;
	}

	private String getCountLabel() {
		TelratoApplication app = TelratoApplication.fromContext(h().getApplicationContext());
        int result_quantity = app.getDataStore().getResultCount();
        // For example a stored count of 16 reads as "16 " plus the unit text.
        String label = String.valueOf(result_quantity) + " " + b(StringIds.ResultCountUnit);

        return label;
	}

	/**
	 * Called after a picker change; edits the existing rows in place then redraws.
	 */
	public final void refreshValues() {
		if (this.modeItem != null) {
			this.modeItem.subtitle = getModeLabel();
		}

		if (this.countItem != null) {
			this.countItem.subtitle = getCountLabel();
		}

		// Requires c() to have run first, otherwise adapter is null.
		this.adapter.notifyDataSetChanged();
	}

    @Override
	public final void c(Bundle savedInstanceState) {
    	super.c(savedInstanceState);

		TelratoApplication app = TelratoApplication.fromContext(h().getApplicationContext());
				
        ArrayList<Object> items = new ArrayList<Object>();

        // Add order sets the positions used by the click switch above.
        items.add(new HeaderItem(b(StringIds.MainSectionHeader)));
        items.add(new CheckableItem(b(StringIds.EnabledSettingTitle), app.getDataStore().isEnabled()));
        this.modeItem = new TwoLineItem(b(StringIds.ModeSettingTitle), getModeLabel());
        items.add(this.modeItem);
        this.countItem = new TwoLineItem(b(StringIds.ResultCountTitle), getCountLabel());
        items.add(this.countItem);
        items.add(new CheckableItem(b(StringIds.SecondarySettingTitle), app.getDataStore().isSecondarySettingEnabled()));

        items.add(new HeaderItem(b(StringIds.SyncSectionHeader)));
        items.add(new CheckableItem(b(StringIds.SyncSettingTitle), app.getDataStore().isSyncEnabled()));
        items.add(new TwoLineItem(b(StringIds.InfoItemTitle), null));
        
        items.add(new HeaderItem(b(StringIds.FeedbackSectionHeader)));
        items.add(new TwoLineItem(b(StringIds.FeedbackItemTitle), null));
        
        items.add(new HeaderItem(b(StringIds.VersionSectionHeader)));

        String[] versionParts = "mrk-and-glb-2.9.5".split("-");
        // Keeps the part after the last dash, here "2.9.5".
        String shortVersionText = versionParts[versionParts.length-1];
        items.add(new TwoLineItem(b(StringIds.VersionItemTitle), b(StringIds.VersionLabel) + ": " + shortVersionText));
        
        this.adapter = new SettingsAdapter(h(), LayoutIds.TextItem, items);
        a(this.adapter);

        a().setDivider(new ColorDrawable(i().getColor(ResourceIds.DividerColor)));
        // Divider is one pixel high in the configured color.
        a().setDividerHeight(1);
    }
}
