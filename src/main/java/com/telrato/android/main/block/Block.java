/*
 * Manages the blocked numbers. onCreate loads every stored entry, newest first, into
 * blockedNumbers for CallHistoryAdapter, and binds two check boxes to settings in the app's data
 * store. New numbers come back from Add through onActivityResult, are saved with BlockStore and
 * appended to the list. The context menu removes one entry and the Clear option removes all of
 * them. Each change goes to the store, then the in-memory list and the adapter, then
 * updateMenuState. Menu ids 1 (clear), 2 (add) and 3 (remove) tie the menus built here and in
 * BlockContextMenuListener to the handlers.
 */
package com.telrato.android.main.block;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.EventType;
import com.telrato.android.b.history.BlockedNumber;
import com.telrato.android.b.history.CallHistoryAdapter;
import com.telrato.android.helper.BlockContract;
import com.telrato.android.helper.BlockStore;
import com.telrato.android.helper.EventLog;

import java.util.ArrayList;

public class Block extends Activity {

    static String screenTag = "block";
    /**
     * Set at the end of onCreate; the handlers and BlockContextMenuListener read it, so they rely
     * on onCreate having run.
     */
    CallHistoryAdapter adapter;
    /**
     * The entries given to the adapter; every handler changes this list and then calls
     * notifyDataSetChanged.
     */
    ArrayList blockedNumbers;
    /**
     * Null until the options menu is built, and updateMenuState skips its work until then.
     */
    MenuItem clearMenuItem;

    public Block() {
        adapter = null;
        blockedNumbers = new ArrayList();
        clearMenuItem = null;
    }

    /**
     * Enables Clear only while the list view shows at least one row; after the last entry is
     * removed the count is 0 and Clear is disabled.
     */
    private void updateMenuState() {
        if (clearMenuItem != null)
            clearMenuItem.setEnabled(((ListView)findViewById(ViewIds.list)).getCount() > 0);
    }

    final void openAddScreen() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(this, Add.class.getName());
        // Request code 0 is not checked in onActivityResult, since Add is the only activity this
        // class starts for a result.
        startActivityForResult(intent, 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String phone = bundle.getString("phone");
            String info = bundle.getString("info");
            if (phone != null && phone.length() > 0) {
                // Saved with a null name; a return of -1 means the save failed, and then nothing
                // is logged or added to the list.
                long id = BlockStore.save(this, null, phone, info);
                if (id != -1L) {
                    EventLog.logEvent(this, EventType.CallBlockerAddNumber, null);
                    // Built here and not re-read from the store: created now, with last date and
                    // count 0. It is appended at the end, even though the loaded rows are newest
                    // first.
                    BlockedNumber blockedNumber = new BlockedNumber(id, null, phone, info, System.currentTimeMillis(), 0L, 0L);
                    blockedNumbers.add(blockedNumber);
                    adapter.notifyDataSetChanged();
                    updateMenuState();
                }
            }
        }
    }

    /**
     * Id 3 is the Remove item that BlockContextMenuListener adds; the row is found from the menu
     * info's position through the adapter.
     */
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 3:
                EventLog.logEvent(this, EventType.CallBlockerRemoveNumber, null);
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
                BlockedNumber blockedNumber = (BlockedNumber)adapter.getItem(info.position);
                // The row is deleted from the store by id before it is taken out of the in-memory
                // list.
                BlockStore.deleteById(this, blockedNumber.getId());
                blockedNumbers.remove(blockedNumber);
                adapter.notifyDataSetChanged();
                updateMenuState();
                return true;
        }
        return super.onContextItemSelected(item);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelratoApplication app = TelratoApplication.fromContext(getApplicationContext());
        setContentView(LayoutIds.block);
        app.getBrandCache().applyBranding(this, ViewIds.blockHeader, screenTag);
        CheckBox divert = (CheckBox)findViewById(ViewIds.divertCheckBox);
        // Each check box gets its stored value before its listener is attached, so this first
        // setChecked does not write the setting back.
        divert.setChecked(app.getDataStore().isDivertSuppressed());
        divert.setOnCheckedChangeListener(new BlockDivertCheckListener(this));
        CheckBox option = (CheckBox)findViewById(ViewIds.optionCheckBox);
        option.setChecked(app.getDataStore().getBlockNumbersNotInContacts());
        option.setOnCheckedChangeListener(new BlockOptionCheckListener(this));
        Button addBtn = (Button)findViewById(ViewIds.addButton);
        addBtn.setOnClickListener(new BlockAddClickListener(this));
        ListView list = (ListView)findViewById(ViewIds.list);
        BlockStore store = new BlockStore(this);
        // Sorted by dateCreated descending, so the newest entry is first.
        Cursor cursor = store.query(BlockContract.contentUri, null, null, null, "dateCreated DESC");
        if (cursor != null) {
            int columnIndexID = cursor.getColumnIndex("_id");
            int columnIndexName = cursor.getColumnIndex("name");
            int columnIndexNumber = cursor.getColumnIndex("number");
            int columnIndexDateCreated = cursor.getColumnIndex("dateCreated");
            int columnIndexDateLast = cursor.getColumnIndex("dateLast");
            int columnIndexCount = cursor.getColumnIndex("count");
            int columnIndexInfo = cursor.getColumnIndex("info");
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(columnIndexID);
                    String name = cursor.getString(columnIndexName);
                    String number = cursor.getString(columnIndexNumber);
                    String info = cursor.getString(columnIndexInfo);
                    long dateCreated = cursor.getLong(columnIndexDateCreated);
                    long dateLast = cursor.getLong(columnIndexDateLast);
                    long count = cursor.getLong(columnIndexCount);
                    BlockedNumber blockedNumber = new BlockedNumber(id, name, number, info, dateCreated, dateLast, count);
                    blockedNumbers.add(blockedNumber);
                } while (cursor.moveToNext());
            }
            // The context menu is registered only when the query returned a cursor; with a null
            // cursor the list has no Remove item.
            list.setOnCreateContextMenuListener(new BlockContextMenuListener(this));
            cursor.close();
        }
        store.close();
        // Built after loading, so the adapter starts with every stored row, or with an empty list
        // if the query gave no cursor.
        adapter = new CallHistoryAdapter(this, blockedNumbers);
        list.setAdapter(adapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Id 2 opens Add through onOptionsItemSelected, just as the Add button does.
        MenuItem add = menu.add(0, 2, 0, StringIds.addMenuTitle);
        add.setIcon(android.R.drawable.ic_menu_add);
        clearMenuItem = menu.add(0, 1, 0, StringIds.clearMenuTitle);
        clearMenuItem.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        // Sets Clear's state at once from the rows already loaded.
        updateMenuState();
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Clearing logs the same event as removing one number, then deletes every row from
                // the store before emptying the list.
                EventLog.logEvent(this, EventType.CallBlockerRemoveNumber, null);
                BlockStore.deleteAll(this);
                blockedNumbers.clear();
                adapter.notifyDataSetChanged();
                updateMenuState();
                return true;
            case 2:
                openAddScreen();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
