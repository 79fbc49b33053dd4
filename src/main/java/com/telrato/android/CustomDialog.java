package com.telrato.android;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog subclass that only passes the theme through to Dialog.
 */
public final class CustomDialog extends Dialog {
	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
	} // public CustomDialog(Context context, int themeResId)
} // public final class CustomDialog extends Dialog
