/*
 * Closes Add without setting a result, so the caller gets RESULT_CANCELED and stores nothing.
 */
package com.telrato.android.main.block;

import android.view.View;

final class AddCancelClickListener implements View.OnClickListener {

    final Add addScreen;

    AddCancelClickListener(Add addScreen) {
        this.addScreen = addScreen;
    }

    public final void onClick(View v) {
        addScreen.finish();
    }
}
