package com.telrato.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key even with no negative listener, so back never dismisses the dialog by
 * itself.
 */
final class BackKeyListener
implements DialogInterface.OnKeyListener {
	final DialogBuilder owner;
	BackKeyListener(DialogBuilder d) {
		owner = d;
	} // BackKeyListener(DialogBuilder d)
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The listener runs once a press, on the key-up; the key-down is consumed too.
			if (event.getAction() == KeyEvent.ACTION_UP && owner.negativeListener != null) owner.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
			return true;
		}
		// Other keys go on to default handling.
		return false;
	} //  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
} // final class BackKeyListener
