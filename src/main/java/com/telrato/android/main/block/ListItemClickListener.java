/*
 * Returns the tapped contact as a RESULT_OK reply to the activity that started List, then closes
 * List.
 */
package com.telrato.android.main.block;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrato.android.b.pairs.ContactEntry;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final List listScreen;

    ListItemClickListener(List listScreen) {
        this.listScreen = listScreen;
    }

    public final void onItemClick(AdapterView av, View view, int pos, long id) {
        // Taps only reach here when rows are shown, and rows are shown only after onCreate has set
        // the adapter.
        ContactEntry entry = (ContactEntry)listScreen.adapter.getItem(pos);
        Bundle bundle = new Bundle();
        // The number goes out as "phone" and the name as "info", the same keys Add reads, so the
        // contact's name becomes the blocked entry's info.
        bundle.putString("phone", entry.getNumber());
        bundle.putString("info", entry.getName());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Add needs RESULT_OK in order to fill in and submit the number.
        listScreen.setResult(Activity.RESULT_OK, intent);
        listScreen.finish();
    }
}
