package com.telrato.android.main.block;

import android.content.DialogInterface;

final class ListCancelClickListener implements android.content.DialogInterface.OnClickListener {

    final List listScreen;

    ListCancelClickListener(List listScreen) {
        this.listScreen = listScreen;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // 0 is RESULT_CANCELED, and with null data the caller's OK-only branch never reads extras.
        listScreen.setResult(0, null);
        listScreen.finish();
    }
}
