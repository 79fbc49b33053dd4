/*
 * Runnable wrapper so AdView.start can be posted or scheduled for one view.
 */
package com.telrato.android.ads;

final class AdStartTask implements Runnable {

    final AdView view;

    AdStartTask(AdView view) {
        this.view = view;
    }

    public final void run() {
        AdView.start(view);
    }
}
