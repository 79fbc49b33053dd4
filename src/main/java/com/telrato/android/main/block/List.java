/*
 * Shows the device contacts whose numbers are not yet blocked, so the user can pick one. onCreate
 * loads contacts through ContactApi, skips each number that BlockStore already holds, and gives
 * the rest as ContactEntry items to PairListAdapter. A tap goes to ListItemClickListener, which
 * returns the contact. If no contacts are left, a dialog is shown whose close button cancels and
 * finishes the screen.
 */
package com.telrato.android.main.block;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.DialogBuilder;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.b.pairs.ContactEntry;
import com.telrato.android.b.pairs.PairListAdapter;
import com.telrato.android.contact.Contact;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.BlockStore;

import java.util.ArrayList;
import java.util.Iterator;

public class List extends Activity {

    static String screenTag = "block_search_list";
    PairListAdapter adapter;
    ArrayList contactEntries;

    public List() {
        adapter = null;
        contactEntries = new ArrayList();
    }

    protected void onCreate(Bundle savedInstanceState) {
        TelratoApplication app = TelratoApplication.fromContext(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.blockSearchList);
        Log.d("telrato", screenTag + " onCreate");
        app.getBrandCache().applyBranding(this, ViewIds.blockSearchListHeader, screenTag);
        ListView listView = (ListView)findViewById(ViewIds.list);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        java.util.List contacts = ContactApi.getInstance().loadContacts(this);
        if (contacts != null) {
            Iterator iterator = contacts.iterator();
            while (iterator.hasNext()) {
                Contact contact = (Contact)iterator.next();
                // One store lookup per contact, so 200 contacts means 200 lookups while onCreate
                // runs.
                if (!BlockStore.containsNumber(this, contact.getNumber())) {
                    contactEntries.add(new ContactEntry(contact.getName(), contact.getNumber()));
                }
            }
        }
        // Covers both a null contact list and the case where every contact is already blocked; the
        // adapter then stays null and the list has no rows to tap.
        if (contactEntries.size() == 0) {
            DialogBuilder builder = new DialogBuilder(this);
            // The dialog has only a negative button, and its listener sets RESULT_CANCELED and
            // finishes List.
            builder.setTitle(StringIds.noContactsMessage).setNegativeButton(StringIds.closeButton, new ListCancelClickListener(this));
            builder.build().show();
        } else {
            adapter = new PairListAdapter(this, contactEntries);
            listView.setAdapter(adapter);
        }
    }
}
