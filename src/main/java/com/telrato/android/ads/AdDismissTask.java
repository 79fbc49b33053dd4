package com.telrato.android.ads;

final class AdDismissTask implements java.lang.Runnable {

    final AdView view;

    AdDismissTask(AdView view) {
        this.view = view;
    }

    /**
     * Wraps the static AdView.refreshAdViewOnUiThread so it can be posted or scheduled.
     */
    public final void run() {
        AdView.refreshAdViewOnUiThread(view);
    }
}
