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

public class AdView extends RelativeLayout implements a_2 {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final g size;
	private c_2 listener;

	public AdView(Activity activity, g size, String adUnitId) {
		super(activity);
		this.size = size;
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density + 0.5f), (int) (size.height * density + 0.5f)));
	}

	/** setAdListener */
	public final void a(c_2 listener) {
		this.listener = listener;
	}

	/** loadAd */
	public final void a(final d request) {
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
					listener.a(AdView.this);
				}
			}
		});
	}

	/** destroy */
	public final void a() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
		removeAllViews();
	}
}
