/*
 * Saves the divert check box state in the app's data store on every change, and logs an event only
 * when the box is turned on.
 */
package com.telrato.android.main.block;

import android.widget.CompoundButton;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.helper.EventLog;

final class BlockDivertCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Block blockScreen;

    BlockDivertCheckListener(Block blockScreen) {
        this.blockScreen = blockScreen;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The data store is fetched from the application on each change, not kept in the listener.
        TelratoApplication.fromContext(blockScreen.getApplicationContext()).getDataStore().setDivertSuppressed(isChecked);
        if (isChecked)
            EventLog.logEvent(blockScreen, EventType.CallBlockerDivertSupress, null);
    }
}
