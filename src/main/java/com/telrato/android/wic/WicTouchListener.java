/*
 * Lets a tap outside the overlay window still press the overlay's button. On ACTION_OUTSIDE it
 * takes the button of the first shown panel, checking status, then standard, then Fb. It builds
 * the button's screen rectangle, turns the touch into screen coordinates and clicks only when the
 * point is strictly inside.
 */
package com.telrato.android.wic;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.telrato.android.ViewIds;
import com.telrato.android.view.FbView;
import com.telrato.android.view.WicStatusView;
import com.telrato.android.view.WicView;

final class WicTouchListener implements View.OnTouchListener {
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			Button button = null;

			if (view.findViewById(ViewIds.wicStatus).isShown()) {
				button = ((WicStatusView)view.findViewById(ViewIds.wicStatus)).getButton();
			} else if (view.findViewById(ViewIds.wicView).isShown()) {
				button = ((WicView)view.findViewById(ViewIds.wicView)).getButton();
			} else if (view.findViewById(ViewIds.fbView).isShown()) {
				button = ((FbView)view.findViewById(ViewIds.fbView)).getFooterButton();
			}

			if (button != null) {
				int[] temp = {0, 0};
				button.getLocationOnScreen(temp);

				final Rect buttonRect = new Rect(temp[0], temp[1],
						temp[0] + button.getWidth(),
						temp[1] + button.getHeight());

				view.getLocationOnScreen(temp);

				// Event coordinates are relative to the view, so the view's screen origin is
				// added: view at (0,180), touch (120,30) gives (120,210), inside a button at
				// (100,200) sized 50x30.
				temp[0] += (int)event.getX();
				temp[1] += (int)event.getY();

				if (temp[0] > buttonRect.left
						&& temp[0] < buttonRect.right
						&& temp[1] > buttonRect.top
						&& temp[1] < buttonRect.bottom)
				{
					button.performClick();
					return true;
				}
			}
		}
		// Any other action, or a touch off the button, is left unhandled.
		return false;
	}
}
