package com.telrato.android.view;

import android.view.View;

import com.telrato.android.wic.WicOverlay;

/**
 * Attached only below API 14, where the footer button is visible.
 */
final class FooterClickListener implements View.OnClickListener
{
	final FooterView view;

	/**
	 * Keeps a reference back to the main class.
	 */
	FooterClickListener(FooterView footerView)
	{
		view = footerView;
	}

	/**
	 * Hides the overlay window.
	 */
	@Override
	public final void onClick(View theView)
	{
		WicOverlay.hide(theView.getContext());
	}
}
