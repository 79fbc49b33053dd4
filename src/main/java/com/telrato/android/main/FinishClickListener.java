/*
 * Negative button of the terms dialog; it finishes Main, so the app goes no further without
 * accepted terms.
 */
package com.telrato.android.main;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final Main activity;
	
	FinishClickListener(final Main activity) {
		this.activity = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
    	this.activity.finish();
	}
}
