/*
 * Handles the search button: logs which source the search came from, shows a cancellable spinner
 * dialog, then broadcasts the typed term for a receiver to act on. The source is read from the
 * static Search.pendingMode, which is reset to -1 after each click, so the next search counts as
 * typed input unless something sets it again. The dialog is kept in the activity's progressDialog
 * field, and ProgressDismissListener nulls that field when the dialog closes.
 */
package com.telrato.android.main.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telrato.android.EventType;
import com.telrato.android.StringIds;
import com.telrato.android.StyleIds;
import com.telrato.android.ViewIds;
import com.telrato.android.helper.EventLog;

final class SearchButtonClickListener implements View.OnClickListener {
	final Search searchActivity;

	SearchButtonClickListener(Search searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public final void onClick(View v) {
		// Values -1 to 2 map to input field, call log, SMS log and history; any other value logs
		// nothing but still searches.
		if (Search.pendingMode == -1) {
			EventLog.logEvent(searchActivity, EventType.SearchFromInputField, null);
		} else if (Search.pendingMode == 0) {
			EventLog.logEvent(searchActivity, EventType.SearchFromCallLog, null);
		} else if (Search.pendingMode == 1) {
			EventLog.logEvent(searchActivity, EventType.SearchFromSMSLog, null);
		} else if (Search.pendingMode == 2) {
			EventLog.logEvent(searchActivity, EventType.SearchFromHistory, null);
		}

		Search.pendingMode = -1;

		searchActivity.progressDialog = new ProgressDialog(v.getContext(), StyleIds.progressDialogTheme);
		searchActivity.progressDialog.setCancelable(true);
		searchActivity.progressDialog.setMessage(searchActivity.getResources().getString(StringIds.SearchProgressMessage));
		searchActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		searchActivity.progressDialog.setProgress(0);
		searchActivity.progressDialog.setMax(100);
		searchActivity.progressDialog.show();
		// The dismiss listener also fires when the user cancels with back, since
		// setCancelable(true) allows that and a cancel ends in a dismiss.
		searchActivity.progressDialog.setOnDismissListener(new ProgressDismissListener(this));

		// Send broadcast to initiate a search
		EditText numberInput = (EditText) searchActivity.findViewById(ViewIds.SearchTermEdit);

		Intent searchIntent = new Intent();
		searchIntent.setAction("com.telrato.android.intent.SEARCH");
		// The raw text is sent with no trimming or emptiness check here; empty input is kept out
		// by SearchTextWatcher disabling the button, not by this method.
		searchIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, numberInput.getText().toString());
		// The broadcast is asynchronous, so this returns while the dialog is still showing.
		searchActivity.sendBroadcast(searchIntent);
	}
}
