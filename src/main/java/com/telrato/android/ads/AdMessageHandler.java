/*
 * Runs ad view actions on the handler's looper thread, chosen by message code: 0 makes the view
 * visible, 2 removes old ad views through AdView, and any other code is ignored.
 */
package com.telrato.android.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdMessageHandler extends Handler {

    final AdView view;

    AdMessageHandler(AdView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //show the ad
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                //remove the ad
                AdView.removeOldViews(view);
                break;
            default:
                break;
        }
    }
}
