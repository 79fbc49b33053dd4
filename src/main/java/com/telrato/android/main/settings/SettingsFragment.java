/*
 * Builds the settings screen as a list of header, checkbox and two-line rows and answers row taps
 * by writing to the application's data store. onActivityCreated fills the list in a fixed order
 * and keeps the mode and display-time rows in fields, and onListItemClick relies on that order by
 * position. Checkbox rows flip the on-screen box and the item's checked field together, then store
 * the new state. The mode and display-time rows open pickers through SettingsActivity, which calls
 * refreshValues once a value is stored so those subtitles are read again.
 */
package com.telrato.android.main.settings;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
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
 * Settings list; click handling depends on the item order built in onActivityCreated().
 */
public final class SettingsFragment extends ListFragment {
	/**
	 * Created in onActivityCreated; refreshValues uses it to redraw.
	 */
	private SettingsAdapter adapter;
	/**
	 * Kept so refreshValues can change the subtitle in place; the adapter holds this same object,
	 * so no list rebuild is needed.
	 */
	private TwoLineItem displayTimeItem;
	private TwoLineItem modeItem;

    /**
     * Positions are list indexes including headers: 0 header, 1 enabled, 2 mode, 3 display time, 4
     * secondary, 5 header, 6 sync, 7 info, 8 header, 9 feedback, 10 header, 11 version. Reordering
     * items needs these cases changed too.
     */
    @Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		CheckableItem checkableItem;
		CheckBox checkbox;
		Intent sendIntent;

		TelratoApplication app = TelratoApplication.fromContext(getActivity().getApplicationContext());
		
		// Positions without a case, the headers and the version row, fall through and do nothing.
		switch (position) {
		case 1: // TelratoEnabled
			checkableItem = (CheckableItem)l.getItemAtPosition(position);
	    	// The current state is read from the tapped row's box, not from the item; both are
	    	// then set to the same new value.
	    	checkbox = (CheckBox)v.findViewById(ViewIds.ItemCheckbox);
	    	if (checkbox.isChecked()) {
	    		checkbox.setChecked(false);
				checkableItem.checked = false;
	    	} else {
	    		checkbox.setChecked(true);
				checkableItem.checked = true;
	    	}
	    	
	    	// A disable is logged by reading the stored value back, so turning the setting on logs
	    	// nothing.
	    	app.getDataStore().setEnabled(checkbox.isChecked());
	    	
	    	if (!app.getDataStore().isEnabled()) {
		    	EventLog.logEvent(getActivity(), EventType.SettingsDisableTelrato, null);
	    	}
			break;
		case 2:
			((SettingsActivity)getActivity()).showModeDialog();
			break;
		case 3:
			((SettingsActivity)getActivity()).showDisplayTimeDialog();
			break;
		case 4:
			checkableItem = (CheckableItem)l.getItemAtPosition(position);
	    	checkbox = (CheckBox)v.findViewById(ViewIds.ItemCheckbox);
	    	if (checkbox.isChecked()) {
	    		checkbox.setChecked(false);
				checkableItem.checked = false;
		    	app.getDataStore().setShowWindowWhenFoundInContacts(false);
	    	} else {
	    		checkbox.setChecked(true);
				checkableItem.checked = true;
		    	app.getDataStore().setShowWindowWhenFoundInContacts(true);
	    	}
			break;
		case 6: // Sync
			checkableItem = (CheckableItem)l.getItemAtPosition(position);
	    	checkbox = (CheckBox)v.findViewById(ViewIds.ItemCheckbox);
	    	if (checkbox.isChecked()) {
	    		checkbox.setChecked(false);
				checkableItem.checked = false;
				app.getDataStore().setSyncEnabled(false);
				ContactSyncManager.getInstance(getActivity().getApplicationContext()).disable();
	    	} else {
	    		checkbox.setChecked(true);
				checkableItem.checked = true;
				app.getDataStore().setSyncEnabled(true);
				ContactSyncManager.getInstance(getActivity().getApplicationContext()).enable();
	    	}

			// update() runs after enable() or disable(), so it sees the new setting either way.
			ContactSyncManager.getInstance(getActivity().getApplicationContext()).update();
			break;
		case 7:
			InfoDialog.newInstance().show(getActivity().getSupportFragmentManager(), "dialog");
			break;
		case 9: // Feedback mail
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@support.example"});
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "");
			sendIntent.setType("text/plain");
			// The chooser lets the user pick a mail app; subject and body start empty.
			startActivity(Intent.createChooser(sendIntent, getString(StringIds.FeedbackChooserTitle)));
			break;
		}
	}

	/**
	 * Maps stored position 0, 1 or 2 to the same three labels ModePickerDialog shows; any other
	 * value gives an empty label.
	 */
	private String getModeLabel() {
		TelratoApplication app = TelratoApplication.fromContext(getActivity().getApplicationContext());

		int currentMode = app.getDataStore().getWicPosition();

		String searchMode = "";

		if (currentMode == 0) {
			searchMode = getString(StringIds.ModeOptionFirst);
		} else if (currentMode == 1) {
			searchMode = getString(StringIds.ModeOptionSecond);
		} else if (currentMode == 2) {
			searchMode = getString(StringIds.ModeOptionThird);
		}
		
		return searchMode;
	}

	private String getDisplayTimeLabel() {
		TelratoApplication app = TelratoApplication.fromContext(getActivity().getApplicationContext());
        int displayTime = app.getDataStore().getWindowDisplayTime();
        // For example a stored display time of 16 reads as "16 " plus the unit text.
        String label = String.valueOf(displayTime) + " " + getString(StringIds.ResultCountUnit);

        return label;
	}

	/**
	 * Called by SettingsActivity after either picker stores a value; it rewrites both subtitles
	 * from the data store even when only one changed, then asks the adapter to redraw.
	 */
	public final void refreshValues() {
		if (this.modeItem != null) {
			this.modeItem.subtitle = getModeLabel();
		}

		if (this.displayTimeItem != null) {
			this.displayTimeItem.subtitle = getDisplayTimeLabel();
		}

		// Requires onActivityCreated() to have run first, otherwise adapter is null.
		this.adapter.notifyDataSetChanged();
	}

    @Override
	public final void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

		TelratoApplication app = TelratoApplication.fromContext(getActivity().getApplicationContext());
				
        ArrayList<Object> items = new ArrayList<Object>();

        items.add(new HeaderItem(getString(StringIds.MainSectionHeader)));
        // Each checkbox row starts from the stored value, so the list shows the current settings
        // when it is built.
        items.add(new CheckableItem(getString(StringIds.EnabledSettingTitle), app.getDataStore().isEnabled()));
        this.modeItem = new TwoLineItem(getString(StringIds.ModeSettingTitle), getModeLabel());
        items.add(this.modeItem);
        this.displayTimeItem = new TwoLineItem(getString(StringIds.ResultCountTitle), getDisplayTimeLabel());
        items.add(this.displayTimeItem);
        items.add(new CheckableItem(getString(StringIds.SecondarySettingTitle), app.getDataStore().getShowWindowWhenFoundInContacts()));

        items.add(new HeaderItem(getString(StringIds.SyncSectionHeader)));
        items.add(new CheckableItem(getString(StringIds.SyncSettingTitle), app.getDataStore().isSyncEnabled()));
        items.add(new TwoLineItem(getString(StringIds.InfoItemTitle), null));
        
        items.add(new HeaderItem(getString(StringIds.FeedbackSectionHeader)));
        items.add(new TwoLineItem(getString(StringIds.FeedbackItemTitle), null));
        
        items.add(new HeaderItem(getString(StringIds.VersionSectionHeader)));

        // Only the text after the last hyphen is shown; for example "a-b-c" would show "c", and a
        // string without hyphens shows whole.
        String[] versionParts = "mrk-and-glb-2.9.5".split("-");
        String shortVersionText = versionParts[versionParts.length-1];
        items.add(new TwoLineItem(getString(StringIds.VersionItemTitle), getString(StringIds.VersionLabel) + ": " + shortVersionText));
        
        // TextItem is only the adapter's nominal resource; SettingsAdapter.getView picks each
        // row's layout itself.
        this.adapter = new SettingsAdapter(getActivity(), LayoutIds.TextItem, items);
        setListAdapter(this.adapter);

        // A divider one pixel high in DividerColor between all rows, headers included.
        getListView().setDivider(new ColorDrawable(getResources().getColor(ResourceIds.DividerColor)));
        getListView().setDividerHeight(1);
    }
}
