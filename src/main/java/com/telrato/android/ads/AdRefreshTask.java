/*
 * Timer task that asks its view for a new ad each time it fires, on the timer's thread.
 */
package com.telrato.android.ads;

import android.util.Log;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {

    final AdView view;

    AdRefreshTask(AdView view) {
        this.view = view;
    }

    public final void run() {
        Log.d("telrato", "Refreshing ad ...");
        view.requestAd();
    }
}
