/*
 * Turns an Enter key press in the search field into a search-button click, but only when the field
 * holds text. It enables the button first and then clicks it, so the search runs through
 * SearchButtonClickListener just as a tap would.
 */
package com.telrato.android.main.search;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrato.android.ViewIds;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final Search searchActivity;

	SearchEditorActionListener(Search searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean result = false;

		// Only the key-down half of Enter counts; editor actions that arrive with a null event
		// return false and are left to default handling.
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			EditText numberInput = (EditText) searchActivity.findViewById(ViewIds.SearchTermEdit);
			if (0 < numberInput.getText().length()) {
				ImageButton searchButton = (ImageButton) searchActivity.findViewById(ViewIds.SearchButton);
				searchButton.setEnabled(true);
				searchButton.performClick();

				// True marks the key consumed; an empty field returns false.
				result = true;
			}
		}
		return result;
	}
}
