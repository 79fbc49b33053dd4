package com.telrato.android.main.block;

import android.content.Intent;
import android.view.View;

final class AddImageButtonClickListener implements View.OnClickListener {

    final Add addScreen;

    AddImageButtonClickListener(Add addScreen) {
        this.addScreen = addScreen;
    }

    /**
     * Opens the contact picker; its pick comes back to Add.onActivityResult.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // List here is this package's picker activity, not java.util.List.
        intent.setClassName(addScreen, List.class.getName());
        // Request code 0 is what Add.onActivityResult receives.
        addScreen.startActivityForResult(intent, 0);
    }
}
