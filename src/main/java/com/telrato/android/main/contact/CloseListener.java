/*
 * Closes the contact screen from the close button of its first layout.
 */
package com.telrato.android.main.contact;

import android.view.View;

final class CloseListener implements View.OnClickListener {

	final Contact activity;

	CloseListener(Contact activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

}
