package com.telrato.android.ads;

final class AdRefreshViewTask implements Runnable {

    /**
     * Held strongly until the task runs or is dropped.
     */
    final AdView view;

    AdRefreshViewTask(AdView view) {
        this.view = view;
    }

    /**
     * Wraps the static AdView.refreshAdViewOnUiThread so it can be posted or scheduled.
     */
    public final void run() {
        AdView.refreshAdViewOnUiThread(view);
    }
}
