/*
 * Keeps the submit button of Add enabled exactly while the phone field holds at least one
 * character, checked after every edit. The two other callbacks do nothing.
 */
package com.telrato.android.main.block;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.telrato.android.ViewIds;

final class AddPhoneTextWatcher implements TextWatcher {

    final Add addScreen;

    AddPhoneTextWatcher(Add addScreen) {
        this.addScreen = addScreen;
    }

    public final void afterTextChanged(Editable editable) {
        Button button = (Button)addScreen.findViewById(ViewIds.submitButton);
        // Spaces count as text, so a field holding only " " enables the button, though the submit
        // then strips them and returns an empty phone.
        button.setEnabled(editable.toString().length() > 0);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
