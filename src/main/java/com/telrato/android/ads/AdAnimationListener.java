/*
 * Turns an ad view's animation-finished callback into message 2 on that view's handler.
 */
package com.telrato.android.ads;

final class AdAnimationListener implements AdTracker {

    final AdView view;

    AdAnimationListener(AdView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationFinished() {
        view.handler.sendEmptyMessage(2);
    }
}
