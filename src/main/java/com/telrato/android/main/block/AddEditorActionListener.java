/*
 * Submits Add when the enter key is pressed in the phone field, but only if that field is not
 * empty.
 */
package com.telrato.android.main.block;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrato.android.ViewIds;

final class AddEditorActionListener implements TextView.OnEditorActionListener {

    final Add addScreen;

    AddEditorActionListener(Add addScreen) {
        this.addScreen = addScreen;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts only to a hardware enter key press; other
        // editor actions return false for default handling.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            EditText number = (EditText)addScreen.findViewById(ViewIds.phoneInput);
            if (number.getText().length() > 0) {
                Button submitBtn = (Button)addScreen.findViewById(ViewIds.submitButton);
                submitBtn.setEnabled(true);
                // Enabling first follows the watcher's rule; the click runs
                // AddSubmitClickListener, which returns the number and finishes Add.
                submitBtn.performClick();
                // Returning true consumes the key, so the field does not also handle enter.
                return true;
            }
        }
        // An empty field also ends here, so enter on a blank number submits nothing.
        return false;
    }
}
