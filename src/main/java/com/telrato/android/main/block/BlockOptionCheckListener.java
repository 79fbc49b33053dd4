/*
 * Writes the option check box state straight into the data store's setting for blocking numbers
 * not in contacts, on every change, with no event logged.
 */
package com.telrato.android.main.block;

import android.widget.CompoundButton;

import com.telrato.android.TelratoApplication;

final class BlockOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Block blockScreen;

    BlockOptionCheckListener(Block blockScreen) {
        this.blockScreen = blockScreen;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TelratoApplication.fromContext(blockScreen.getApplicationContext()).getDataStore().setBlockNumbersNotInContacts(isChecked);
    }
}
