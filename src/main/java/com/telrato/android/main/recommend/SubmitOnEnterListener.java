/*
 * Lets Enter in the phone field act as send. On a key-down Enter with text present, it enables and
 * clicks the send button and consumes the event.
 */
package com.telrato.android.main.recommend;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrato.android.ViewIds;

final class SubmitOnEnterListener implements TextView.OnEditorActionListener {

	final Recommend activity;

	SubmitOnEnterListener(Recommend activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Editor actions that pass a null event fall through to false, as do key-up events.
		if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			final EditText phoneEditor = (EditText) this.activity
					.findViewById(ViewIds.phoneEdit);
			if (phoneEditor.getText().length() > 0) {
				final Button sendButton = (Button) this.activity
						.findViewById(ViewIds.sendButton);
				sendButton.setEnabled(true);
				sendButton.performClick();
				return true;
			}
		}
		// Returning false leaves the event to the field's default handling.
		return false;
	}

}
