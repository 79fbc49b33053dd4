/*
 * Handles the sent-status broadcast for one SMS. It unregisters itself so only one status is
 * handled, and dismisses the spinner if it is still referenced. It then finishes the screen on
 * RESULT_OK, or shows a failure dialog with the result code in place of "##1".
 */
package com.telrato.android.main.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrato.android.DialogBuilder;
import com.telrato.android.StringIds;

final class SmsSentReceiver extends BroadcastReceiver {

	final Recommend activity;

	SmsSentReceiver(Recommend activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		this.activity.unregisterSmsReceiver();

		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}

		// The result code holds the status SmsManager reported, or the generic failure code that
		// sendSms broadcasts from its catch.
		switch (this.getResultCode()) {
		case Activity.RESULT_OK:
			this.activity.finish();
			break;
		default:
			final DialogBuilder builder = new DialogBuilder(context);
			builder
					.setTitle(this.activity.getResources()
							.getString(StringIds.recommendationFailed)
							.replace("##1", "" + this.getResultCode()));
			builder.build().show();
		}
	}

}
