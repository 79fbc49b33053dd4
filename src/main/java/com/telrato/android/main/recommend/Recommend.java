/*
 * Sends a recommendation SMS to one phone number. The number is typed in, or filled from a contact
 * pick that also clicks send; typing enables send, and Enter submits. SendClickListener shows a
 * spinner and calls sendSms. SmsSentReceiver takes the sent status, dismisses the spinner, then
 * finishes on success or shows the error code. The helpers share smsReceiver and progressDialog
 * and clear them when done.
 */
package com.telrato.android.main.recommend;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.android.helper.EventLog;

public class Recommend extends Activity {

	static String logTag = "recommend";

	/**
	 * The receiver for the current send's status, or null. sendSms unregisters any earlier one
	 * before replacing it, and the receiver unregisters itself on its first broadcast.
	 */
	BroadcastReceiver smsReceiver;

	/**
	 * SendClickListener sets this and ProgressDismissListener sets it back to null, so a non-null
	 * value means the spinner has not been dismissed.
	 */
	ProgressDialog progressDialog;

	public Recommend() {
		super();

		this.progressDialog = null;
	}

	final void unregisterSmsReceiver() {
		// The null check turns repeated calls into no-ops, for example onDestroy after the
		// receiver has already unregistered itself.
		if (this.smsReceiver != null) {
			this.unregisterReceiver(this.smsReceiver);
			this.smsReceiver = null;
		}
	}

	/**
	 * The receiver is registered before sending so that the sent-status broadcast cannot arrive
	 * unheard. A failure is logged and reported to the receiver as a failed status.
	 */
	final void sendSms(String number, String message) {
		try {
			String SENT = "SMS_SENT";

			// The SMS_SENT action of this intent matches the filter registered below, so the
			// status reaches this screen's receiver.
			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
					new Intent(SENT), 0);

			// A receiver left from an earlier send is released before the new one replaces it.
			unregisterSmsReceiver();
			this.smsReceiver = new SmsSentReceiver(this);

			this.registerReceiver(this.smsReceiver,
					new IntentFilter(SENT));

			EventLog.logEvent(this,
					EventType.RecommendationSent, null);

			// No delivery intent is passed, so only the sent status is reported.
			SmsManager.getDefault()
					.sendTextMessage(number, null, message, sentPI, null);
		} catch (Exception e) {
			Log.e("telrato", "sendSMS Exception ", e);
			// Reported like a failed sent status, so the receiver ends the spinner and shows it.
			sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK carries the "phone" extra; a cancelled pick, such as the one from the
		// no-contacts dialog, is ignored.
		if (resultCode == RESULT_OK) {
			final Bundle bundle = data.getExtras();
			final String phone = bundle.getString("phone");
			if (phone != null && phone.length() > 0) {
				final EditText phoneEditor = (EditText) this
						.findViewById(ViewIds.phoneEdit);
				phoneEditor.setText(phone);
				final Button sendButton = (Button) this
						.findViewById(ViewIds.sendButton);
				sendButton.setEnabled(true);
				// A picked contact is sent at once, with no separate press of send.
				sendButton.performClick();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final TelratoApplication telratoApplication = TelratoApplication
				.fromContext(this.getApplicationContext());

		this.setContentView(LayoutIds.recommend);

		if (telratoApplication.getDataStore().isAdsEnabled()) {
			final AdViewContainer adViewContainer = (AdViewContainer) this
					.findViewById(ViewIds.adContainer);
			AdView adView = new AdView(this,
					"scr=recommend_main");
			adViewContainer.addView(adView);
		}

		Log.d("telrato", logTag + " onCreate");

		telratoApplication.getBrandCache().applyBranding(this, ViewIds.recommendHeader,
				logTag);

		final EditText phoneEditor = (EditText) this.findViewById(ViewIds.phoneEdit);
		phoneEditor.addTextChangedListener(new EnableOnTextListener(this));
		phoneEditor.setOnEditorActionListener(new SubmitOnEnterListener(this));

		final Button sendButton = (Button) this.findViewById(ViewIds.sendButton);
		// The button starts disabled until the field has text; EnableOnTextListener enables it.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(new SendClickListener(this));

		final ImageButton contactButton = (ImageButton) this
				.findViewById(ViewIds.pickContactButton);
		contactButton.setOnClickListener(new PickContactListener(this));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// This releases a receiver still waiting for a status when the screen is destroyed.
		this.unregisterSmsReceiver();
	}

}
