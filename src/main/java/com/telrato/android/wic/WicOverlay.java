/*
 * Manages one incoming-call overlay window kept in the static view field. show inflates the
 * layout, adds it to the window manager as a system overlay placed by the stored position, and
 * arms a timer that removes it after the configured display time. showWic, showFb, showStatus and
 * showStatusFor then fill that window by switching which of its three panels is visible. hide
 * cancels the timer and removes the window; RemoveViewTask calls it on the main thread when the
 * timer fires.
 */
package com.telrato.android.wic;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.telrato.android.TelratoApplication;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.view.FbView;
import com.telrato.android.view.WicStatusView;
import com.telrato.android.view.WicView;
import com.telrato.model.ProvisioningResponse;

import java.util.Timer;

/**
 * Static holder for the single incoming-call overlay. Every show* method other than show(Context)
 * does nothing while view is null.
 */
public final class WicOverlay {
	/**
	 * Prefix of the log messages and the key passed to the brand background.
	 */
	static String tag = "wic-incoming";

	public static View view = null;
	public static void showStatusRes(int resourceId)
	{
		// A local copy, so the null check and the use read the same reference.
		View myView = view;
		if (myView != null)
		{
			showStatus(myView.getResources().getString(resourceId));
		}
	}

	public static void show(Context context) {
		View myView = View.inflate(context, LayoutIds.wicIncoming, null);

		// ACTION_OUTSIDE events reach this listener because of FLAG_WATCH_OUTSIDE_TOUCH in the
		// params below.
		myView.setOnTouchListener(new WicTouchListener());
		
		view = myView;

		// Wraps content in both directions as a translucent system overlay window.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,PixelFormat.TRANSLUCENT);

		TelratoApplication app = TelratoApplication.fromContext(context.getApplicationContext());
	    // 0 is top, 1 is center, 2 is bottom; any other value leaves gravity at its default.
	    if (app.getDataStore().getWicPosition() == 0)
				params.gravity = Gravity.TOP;
			else if (app.getDataStore().getWicPosition() == 1)
				params.gravity = Gravity.CENTER;
	    else if (app.getDataStore().getWicPosition() == 2)
		    	params.gravity = Gravity.BOTTOM;

			Log.d("telrato", tag + " onCreate");
			app.getBrandCache().applyBackground(myView, tag);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.addView(myView, params);
		
		// Showing again cancels the earlier timer, so only the newest one fires.
		if (dismissTimer != null)
		{
			dismissTimer.cancel();
			dismissTimer = null;
		}
		
		dismissTimer = new Timer();
		// Display time is in seconds and is converted to milliseconds, e.g. 8 gives 8000; the task
		// runs once.
		dismissTimer.schedule(new RemoveViewTask(context), app.getDataStore().getWindowDisplayTime() * 1000);
	}

	private static Timer dismissTimer; 

	/**
	 * Always hides the status panel and shows exactly one detail panel; statusMessage reaches only
	 * WicView and replyImage only FbView.
	 */
	private static void bindViews(View myView, boolean isFb, boolean callOut, String statusMessage, ProvisioningResponse reply, byte[] replyImage)
	{
		myView.findViewById(ViewIds.wicStatus).setVisibility(View.GONE);
		if (isFb) {
			myView.findViewById(ViewIds.wicView).setVisibility(View.GONE);
			FbView fbView = (FbView) myView.findViewById(ViewIds.fbView);
			fbView.setVisibility(View.VISIBLE);
			fbView.bind(reply, replyImage);
		}
		else {
			myView.findViewById(ViewIds.fbView).setVisibility(View.GONE);
			WicView wv = (WicView) myView.findViewById(ViewIds.wicView);
			wv.setVisibility(View.VISIBLE);
			wv.bind(reply, callOut, statusMessage);
		}
	}
	
	public static void showWic(ProvisioningResponse reply, boolean callOut) {
		View myView = view;
		if (myView != null)
		{	
			bindViews(myView, false, callOut, null, reply, null);
		}
	}

	public static void showFb(ProvisioningResponse reply, byte[] replyImage) {
		View myView = view;
		if (myView != null)
		{
			bindViews(myView, true, false, null, reply, replyImage);
		}
	}

	public static void showStatus(String message) {
		View myView = view;
		if (myView != null)
		{
			// The status panel replaces both detail panels.
			myView.findViewById(ViewIds.fbView).setVisibility(View.GONE);
			myView.findViewById(ViewIds.wicView).setVisibility(View.GONE);
			WicStatusView wsv = (WicStatusView) myView.findViewById(ViewIds.wicStatus);
			wsv.setVisibility(View.VISIBLE);
			wsv.setStatus(message);
		}
	}
	
	public static void showStatusFor(String message, ProvisioningResponse reply)
	{
		View myView = view;
		if (myView != null)
		{
			// Without a reply only the text is shown; with one, WicView shows the reply together
			// with the message.
			if (reply == null)
				showStatus(message);
			else
				bindViews(myView, false, false, message, reply, null);
		}
	}

	/**
	 * Safe to call more than once. Later calls only log, because view is cleared after removal.
	 * The dismiss timer is ended too, so its thread does not outlive the overlay.
	 */
	public static void hide(Context context) {
		final View myView =  view;

		if (dismissTimer != null)
		{
			dismissTimer.cancel();
			dismissTimer = null;
		}

		Log.d("telrato", tag + " destroy");

		if (myView != null) {
			Log.d("telrato", tag + " trying to remove view");
			final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(myView);
			// Cleared only after removeView returns.
			view = null;
			Log.d("telrato", tag + " view removed");
		} else {
			Log.d("telrato", tag + " view is null");
		}
	}
}
