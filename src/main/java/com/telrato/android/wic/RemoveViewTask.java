package com.telrato.android.wic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.TimerTask;

/**
 * Timer thread task that removes the overlay when the timeout ends.
 */
final class RemoveViewTask extends TimerTask {
	final Context context;

	RemoveViewTask(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public final void run() {
		// The overlay belongs to the main thread, so the timer thread hands the removal to it.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(this);
			return;
		}
		try {
			WicOverlay.hide(context);
		}
		catch(Exception e) {
			Log.e("telrato", "overlay not removed", e);
		}
	}
}
