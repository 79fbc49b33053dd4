/*
 * Clears the search activity's progressDialog field when the progress dialog closes, reaching the
 * activity through the click listener that showed it, so the activity stops holding a dismissed
 * dialog.
 */
package com.telrato.android.main.search;

import android.content.DialogInterface;

final class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final SearchButtonClickListener clickListener;

	ProgressDismissListener(SearchButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		clickListener.searchActivity.progressDialog = null;
	}
}
