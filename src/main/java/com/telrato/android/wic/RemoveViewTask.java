package com.telrato.android.wic;

import android.content.Context;

import java.util.TimerTask;

/**
 * Timer thread task that removes the overlay when the timeout ends.
 */
final class RemoveViewTask extends TimerTask {
	final Context context;

	RemoveViewTask(Context c)
	{
		super();
		context = c;
	}

	@Override
	public final void run() {
		try {
			// Exceptions are swallowed so a failed removal does not end the timer thread.
			WicOverlay.hide(context);
		}
		catch(Exception e) {
			
		}
	}
}
