/*
 * Keeps the search button enabled only while the search field holds at least one character,
 * checking the length after each edit; the before and during callbacks do nothing.
 */
package com.telrato.android.main.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;

import com.telrato.android.ViewIds;

final class SearchTextWatcher implements TextWatcher {
	final Search searchActivity;

	SearchTextWatcher(Search searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		((ImageButton) searchActivity.findViewById(ViewIds.SearchButton)).setEnabled(s.length() > 0);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
