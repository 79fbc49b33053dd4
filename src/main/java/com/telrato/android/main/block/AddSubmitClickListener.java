/*
 * Packs the typed phone and info into a result Intent, marks it RESULT_OK and closes Add.
 */
package com.telrato.android.main.block;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telrato.android.ViewIds;

final class AddSubmitClickListener implements View.OnClickListener {

    final Add addScreen;

    AddSubmitClickListener(Add addScreen) {
        this.addScreen = addScreen;
    }

    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // Every space is removed, so "555 123" is returned as "555123"; other characters such as
        // dashes are kept.
        bundle.putString("phone", ((EditText)addScreen.findViewById(ViewIds.phoneInput)).getEditableText().toString().replace(" ", ""));
        // Info is returned exactly as typed and may be empty.
        bundle.putString("info", ((EditText)addScreen.findViewById(ViewIds.infoInput)).getEditableText().toString());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The caller reads the extras only with RESULT_OK.
        addScreen.setResult(Activity.RESULT_OK, intent);
        addScreen.finish();
    }
}
