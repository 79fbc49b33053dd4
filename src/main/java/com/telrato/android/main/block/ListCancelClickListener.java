package com.telrato.android.main.block;

import android.app.Activity;
import android.content.DialogInterface;

final class ListCancelClickListener implements DialogInterface.OnClickListener {

    final List listScreen;

    ListCancelClickListener(List listScreen) {
        this.listScreen = listScreen;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // With RESULT_CANCELED and null data the caller's OK-only branch never reads extras.
        listScreen.setResult(Activity.RESULT_CANCELED, null);
        listScreen.finish();
    }
}
