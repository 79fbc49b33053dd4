/*
 * Handles the send button. It shows a cancelable spinner with the sending message and attaches
 * ProgressDismissListener, so the activity drops its dialog reference on dismissal. It then passes
 * the typed number and the recommendation text to sendSms.
 */
package com.telrato.android.main.recommend;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.telrato.android.StringIds;
import com.telrato.android.StyleIds;
import com.telrato.android.ViewIds;

final class SendClickListener implements View.OnClickListener {

	final Recommend activity;

	SendClickListener(Recommend activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is stored on the activity so SmsSentReceiver can dismiss it when the status
		// arrives.
		this.activity.progressDialog = new ProgressDialog(v.getContext(),
				StyleIds.progressDialogTheme);
		this.activity.progressDialog.setCancelable(true);
		this.activity.progressDialog.setMessage(this.activity.getResources()
				.getString(StringIds.sendingRecommendation));
		this.activity.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.activity.progressDialog.setProgress(0);
		this.activity.progressDialog.setMax(100);
		this.activity.progressDialog.show();
		// The listener is attached after show(); any later dismissal, by the receiver or by the
		// user cancelling, clears the activity's reference.
		this.activity.progressDialog
				.setOnDismissListener(new ProgressDismissListener(this));

		final EditText phoneEditor = (EditText) this.activity
				.findViewById(ViewIds.phoneEdit);

		this.activity.sendSms(phoneEditor.getText().toString(),
				this.activity.getResources().getString(
						StringIds.recommendationText));
	}

}
