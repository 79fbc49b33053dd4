// Stand-in for the Google ads SDK's banner view (com.google.ads.AdView): a request is answered on
// the main thread with a plain banner naming its size and the request's location.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdSize size;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density + 0.5f), (int) (size.height * density + 0.5f)));
	}

	public final void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The SDK fetches an ad over the network; this stub builds a local text banner and never
	 * reports a failure.
	 */
	public final void loadAd(final AdRequest request) {
		handler.post(new Runnable() {
			public void run() {
				TextView text = new TextView(getContext());
				text.setGravity(Gravity.CENTER);
				text.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
				text.setTextColor(Color.WHITE);
				text.setText("Ad " + size.width + "x" + size.height + (request.location == null ? ""
						: " @" + request.location.getLatitude() + "," + request.location.getLongitude()));
				removeAllViews();
				addView(text, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				if (listener != null) {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}

	public final void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
		removeAllViews();
	}
}
