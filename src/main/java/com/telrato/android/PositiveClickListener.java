package com.telrato.android;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click to the builder's positive listener as BUTTON1; it is only attached when that
 * listener is non-null.
 */
final class PositiveClickListener
implements View.OnClickListener {
	final DialogBuilder owner;
	final CustomDialog dialog;
	PositiveClickListener(DialogBuilder d, CustomDialog c) {
		owner = d;
		dialog = c;
	} // PositiveClickListener(DialogBuilder d, CustomDialog c)
	@Override
	public final void onClick(View view) {
		owner.positiveListener.onClick(dialog, DialogInterface.BUTTON1);
	} //  public final void onClick(View view)
} // final class PositiveClickListener
