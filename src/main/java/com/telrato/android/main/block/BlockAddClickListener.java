/*
 * Handles the Add button by calling Block.openAddScreen, the same path the Add menu item takes.
 */
package com.telrato.android.main.block;

import android.view.View;

final class BlockAddClickListener implements View.OnClickListener {

    final Block blockScreen;

    BlockAddClickListener(Block blockScreen) {
        this.blockScreen = blockScreen;
    }

    public final void onClick(View v) {
        blockScreen.openAddScreen();
    }
}
