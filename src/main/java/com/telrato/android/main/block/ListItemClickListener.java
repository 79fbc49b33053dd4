package com.telrato.android.main.block;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrato.android.b.pairs.ContactEntry;

final class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final List listScreen;

    ListItemClickListener(List listScreen) {
        this.listScreen = listScreen;
    }

    public final void onItemClick(AdapterView av, View view, int pos, long id) {
        // The contact name goes back as "info", which Add places in its note field.
        ContactEntry entry = (ContactEntry)listScreen.adapter.getItem(pos);
        Bundle bundle = new Bundle();
        bundle.putString("phone", entry.getNumber());
        bundle.putString("info", entry.getName());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // -1 is RESULT_OK, which Add needs in order to fill in and submit the number.
        listScreen.setResult(-1, intent);
        listScreen.finish();
    }
}
