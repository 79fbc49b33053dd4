/*
 * Builds the long-press menu for one blocked entry. The title shows the entry's name, else its
 * info, else its number. The only item is Remove with id 3, which Block.onContextItemSelected
 * handles.
 */
package com.telrato.android.main.block;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.telrato.android.StringIds;
import com.telrato.android.b.history.BlockedNumber;

final class BlockContextMenuListener implements View.OnCreateContextMenuListener {

    final Block blockScreen;

    BlockContextMenuListener(Block blockScreen) {
        this.blockScreen = blockScreen;
    }

    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        BlockedNumber blockedNumber = (BlockedNumber)blockScreen.adapter.getItem(info.position);
        // An entry added through Add has a null name, so with info "Work" the title is "Work"; if
        // all three are null the menu has no title.
        if (blockedNumber.getName() != null)
            menu.setHeaderTitle(blockedNumber.getName());
        else
        if (blockedNumber.getInfo() != null)
            menu.setHeaderTitle(blockedNumber.getInfo());
        else
        if (blockedNumber.getNumber() != null)
            menu.setHeaderTitle(blockedNumber.getNumber());
        menu.add(0, 3, 0, StringIds.removeMenuTitle);
    }
}
