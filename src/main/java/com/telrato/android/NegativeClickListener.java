package com.telrato.android;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click to the builder's negative listener as BUTTON2; it is only attached when that
 * listener is non-null.
 */
final class NegativeClickListener
implements View.OnClickListener {
	final DialogBuilder owner;
	final CustomDialog dialog;
	NegativeClickListener(DialogBuilder d, CustomDialog c) {
		owner = d;
		dialog = c;
	} // NegativeClickListener(DialogBuilder d, CustomDialog c)
	@Override
	public final void onClick(View view) {
		owner.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
	} //  public final void onClick(View view)
} // final class NegativeClickListener
