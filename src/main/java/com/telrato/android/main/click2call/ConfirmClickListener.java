/*
 * Handles the confirm button on the Da screen by starting a call and then closing that screen. It
 * builds a one-off Subscriber that carries the brand cache's guid in its "phid" field and the
 * brand cache's phone as an UNKNOWN_PHONE detail. It passes that Subscriber to makeCall with the
 * Click2Call_Da_Main_Connected event type.
 */
package com.telrato.android.main.click2call;

import android.view.View;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.model.ContactDetail;
import com.telrato.model.ContactType;
import com.telrato.model.Subscriber;
import com.telrato.data.kv.FieldMerger;

final class ConfirmClickListener implements View.OnClickListener {

	/**
	 * This is the screen that owns the button; it supplies the application context and is finished
	 * once the call is requested.
	 */
	final Da activity;

	ConfirmClickListener(Da activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final TelratoApplication application = TelratoApplication
				.fromContext(this.activity.getApplicationContext());

		final Subscriber subscriber = new Subscriber();
		// The phone id is merged into the fields under the "phid" key, the same key
		// syncContact reads.
		subscriber.setFields(FieldMerger.setValue(subscriber.getFields(),
				"phid", application.getBrandCache()
						.getDaGuid()));

		final ContactDetail detail = new ContactDetail();
		detail.setType(ContactType.UNKNOWN_PHONE.toString());
		detail.setValue(application.getBrandCache().getDaPhone());

		Subscriber.addPhone(subscriber, detail);

		application.makeCall(subscriber, false,
				EventType.Click2Call_Da_Main_Connected);

		// Finishing comes after makeCall, so the confirm screen is closed only once the call
		// request has been handed over.
		this.activity.finish();
	}

}
