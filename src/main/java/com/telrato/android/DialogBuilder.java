/*
 * Collects a title, optional positive and negative button texts with their listeners and an
 * optional custom view, then builds a CustomDialog from a layout template by filling its views,
 * found by ViewIds ids. The button and back-key listener objects keep a reference to this builder
 * and read its listener fields when a click happens. That is why those fields are package-visible.
 * A back-key press ends in the negative listener, just as the negative button does.
 */
package com.telrato.android;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogBuilder {
	private Context context;
	private String title;
	private String positiveText;
	private View customView;
	private String negativeText;

	public DialogBuilder(Context context) {
		this.context = context;
	}
	public final DialogBuilder setTitle(int resId) {
		title = (String) context.getText(resId);
		return this;
	}
	public final DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		positiveText = (String) context.getText(resId);
		positiveListener = listener;
		return this;
	}
	public final DialogBuilder setCustomView(View customView) {
		this.customView = customView;
		return this;
	}
	public final DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * PositiveClickListener reads this at click time, but the button is wired only if it is
	 * non-null when the dialog is built.
	 */
	DialogInterface.OnClickListener positiveListener = null;
	public final CustomDialog build() {
		return buildDialog(LayoutIds.dialog);
	}
	public final CustomDialog buildDialog(int templateId)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call makes a new dialog, so one builder can produce several dialogs that share its
		// listeners.
		final CustomDialog dialog = new CustomDialog(context, StyleIds.dialogTheme);
		View view = inflater.inflate(templateId, null);
		dialog.addContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		// A button without text is hidden; a button with text but no listener shows and does
		// nothing when clicked.
		if (positiveText != null) {
			((Button)view.findViewById(ViewIds.positiveButton)).setText(positiveText);
			if (positiveListener != null) ((Button)view.findViewById(ViewIds.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
		} else view.findViewById(ViewIds.positiveButton).setVisibility(View.GONE);
		if (negativeText != null) {
			((Button)view.findViewById(ViewIds.negativeButton)).setText(negativeText);
			if (negativeListener != null) ((Button)view.findViewById(ViewIds.negativeButton)).setOnClickListener(new NegativeClickListener(this, dialog));
		} else view.findViewById(ViewIds.negativeButton).setVisibility(View.GONE);
		// The title and the custom view are each placed when set.
		if (title != null) ((TextView)view.findViewById(ViewIds.titleText)).setText(title);
		if (customView != null) {
			((LinearLayout)view.findViewById(ViewIds.contentLayout)).removeAllViews();
			((LinearLayout)view.findViewById(ViewIds.contentLayout)).addView(customView, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
		} //  if (customView != null)
		// Back goes to negativeListener even when there is no negative button, and the key is
		// consumed either way.
		dialog.setOnKeyListener(new BackKeyListener(this));
		dialog.setContentView(view);
		return dialog;
	} //  public final CustomDialog buildDialog(int templateId)

	DialogInterface.OnClickListener negativeListener = null;
	public final DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		negativeText = (String) context.getText(resId);
		negativeListener = listener;
		return this;
	}

} // public final class DialogBuilder
