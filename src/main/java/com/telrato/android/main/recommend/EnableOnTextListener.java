/*
 * Keeps the send button enabled only while the phone field holds text. The check runs after every
 * edit, so clearing the field disables the button again.
 */
package com.telrato.android.main.recommend;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.telrato.android.ViewIds;

final class EnableOnTextListener implements TextWatcher {

	final Recommend activity;

	EnableOnTextListener(Recommend activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		final Button sendButton = (Button) this.activity
				.findViewById(ViewIds.sendButton);
		sendButton.setEnabled(s.toString().length() > 0);
	}

	/**
	 * Only the text after each change matters, so this callback and onTextChanged do nothing.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
