/*
 * Shows the confirm-call screen. It applies branding to the header and picks the message text,
 * then wires the call button to ConfirmClickListener, which places the call and finishes this
 * activity.
 */
package com.telrato.android.main.click2call;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;

public class Da extends Activity {

	/**
	 * The same tag goes both into the debug log line and to applyBranding.
	 */
	static String logTag = "da";

	public Da() {
		super();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(LayoutIds.da);

		final TelratoApplication telratoApplication = TelratoApplication
				.fromContext(this.getApplicationContext());

		Log.d("telrato", logTag + " onCreate");

		telratoApplication.getBrandCache().applyBranding(this,
				ViewIds.daHeader, logTag);

		String message = telratoApplication.getBrandCache().getCallDialogText();
		// A non-empty call dialog text from the brand cache wins; a null or empty one falls back
		// to the bundled template. For example, a template "##1 costs ##2" with name "A" and price
		// "1.00" becomes "A costs 1.00".
		if (message == null || message.length() == 0) {
			// The template fills "##1" with the name and "##2" with the price.
			message = this.getResources().getString(StringIds.daMessage).replace(
					"##1", telratoApplication.getBrandCache().getDaName()).replace(
					"##2", telratoApplication.getBrandCache().getDaPrice());
		}
		final TextView messageText = (TextView) this
				.findViewById(ViewIds.messageText);
		messageText.setText(message);

		final Button confirmButton = (Button) this.findViewById(ViewIds.callButton);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
}
