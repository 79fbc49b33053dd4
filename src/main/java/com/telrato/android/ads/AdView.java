/*
 * A FrameLayout banner that stays hidden until ad content arrives. Construction sizes the view and
 * sends a request: device details are stored in the data store, the view registers with
 * AdsFactory, and an AD_REQ broadcast goes out. A reply enters through setAdResponse, which posts
 * an AdStartTask to the handler; start applies a response's settings and builds a Google or
 * fallback container. When a container reports an ad shown, refreshView posts the child swap, and
 * impression and beacon requests follow. A Timer running AdRefreshTask repeats while the view is
 * attached and focused. The timer, the response and start's work all share the view's lock.
 */
package com.telrato.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.telrato.android.TelratoApplication;
import com.telrato.android.EventType;
import com.telrato.android.ad.container.AdContainer;
import com.telrato.android.ad.container.GoogleAdContainer;
import com.telrato.android.ad.container.FallbackAdContainer;
import com.telrato.android.helper.EventLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AdView extends FrameLayout implements AdConfig
{
	/**
	 * Held weakly, so the view does not keep its activity reachable; only the activity constructor
	 * sets it, so it is null for inflated views.
	 */
	public WeakReference activityRef;
	private String trackingId;
	
	/**
	 * These are dp sizes matching "mma"; computeSize overwrites both with pixel values.
	 */
	private int adHeight = 53;
	private int adWidth = 320;
	
	public AdView( Activity activity, String trackingId )
	{
		super(activity);
		
		this.trackingId = trackingId;
		
		// The banner wraps its content and is centered in its parent.
		this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		this.activityRef = new WeakReference(activity);
		
		initView();	
	}
	
	/**
	 * This is the inflation path: trackingId stays null, so clicks and impressions are logged with
	 * a null tracking id.
	 */
	public AdView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		initView();	
	}	
	
	/**
	 * Only "fade", "left_to_right" and "top_down" produce animations; any other value makes
	 * createAnimation return null, and swaps happen without animation.
	 */
	private String animationType = "fade";
	
	/**
	 * With in true, builds the entrance: a 1200 ms fade in, or a 900 ms accelerating slide from
	 * one own-width to the left or one own-height above. With in false, builds the exit: a 700 ms
	 * fade out, or a 900 ms slide one width to the right or one height down.
	 */
	private Animation createAnimation(boolean in)
	{
		Animation animation=null;
		if(in)
		{
			if(animationType!=null && animationType.equals("fade"))
			{
				animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(1200);
			}
			else if(animationType!=null && animationType.equals("left_to_right"))
			{
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				animation.setDuration(900);
				animation.setInterpolator(new AccelerateInterpolator());
			}
			else if(animationType!=null && animationType.equals("top_down"))
			{
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				animation.setDuration(900);
				animation.setInterpolator(new AccelerateInterpolator());
			}
		}	
		else
		{
			if(animationType!=null && animationType.equals("fade"))
			{
				animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(700);
			}
			else if(animationType!=null && animationType.equals("left_to_right"))
			{
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				animation.setDuration(900);
				animation.setInterpolator(new AccelerateInterpolator());
			}
			else if(animationType!=null && animationType.equals("top_down"))
			{
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
				animation.setDuration(900);
				animation.setInterpolator(new AccelerateInterpolator());
			}
		}	
		return animation;
				
	}
	
	// ----------------------------------------------------------------------------

	int position = -1;
	
	/**
	 * computeSize matches this by substring; start resets it to "mma" for server ads.
	 */
	String adType = "mma";
	int textSize = 18;
	/**
	 * Opaque black by default; it is passed to FallbackAdContainer and replaced by any response
	 * color other than -1.
	 */
	int backgroundColor = 0xFF000000;
	/**
	 * Each applied response sets this (30 when it gives no positive interval). Values below 30 are
	 * kept: the check in initView only ever sees the initial 30.
	 */
	int refreshInterval = 30; // in seconds
	
	// internal data
	Timer refreshTimer = null;
	/**
	 * Display density, used by computeSize to turn dp sizes into pixels.
	 */
	private float density;
	/**
	 * Set once from the display on the first requestAd; later requests send freshly read sizes
	 * instead.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
			
	private void initView()
	{
		// Stays hidden until refreshAdViewOnUiThread adds ad content.
		this.setVisibility(View.GONE);
		
		density = getContext().getApplicationContext().getResources().getDisplayMetrics().density;
		
		if (refreshInterval != 0 && refreshInterval < 30)
			refreshInterval = 30; // minimum refresh interval
		
		// computeSize needs the density read above, so it must run after it.
		computeSize();

		this.setClickable(true);
		this.setFocusable(true);
		this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

		// Every construction sends a request at once, before the view is attached.
		requestAd();
	}
	
	/**
	 * setAdResponse and refreshView post their runnables here instead of touching the views
	 * directly.
	 */
	final Handler handler = new AdMessageHandler(this);	
	
	/**
	 * Both directions do nothing when already in the wanted state. true creates a Timer only if
	 * none exists, with the first run and the period both refreshInterval seconds (30 gives 30000
	 * ms); false cancels and clears it. The lock is the one start holds when it replaces a running
	 * timer.
	 */
	private void setRefreshing(boolean flag)
	{
		synchronized (this)
		{
			if (flag)
			{
				if (refreshTimer == null)
				{
					refreshTimer = new Timer();
					refreshTimer.schedule(new AdRefreshTask(this), refreshInterval * 1000L, refreshInterval * 1000L);
				}
			}
			else
			{
				if (refreshTimer != null)
				{
					Log.d("telrato", "Stopping refresh timer ...");
					refreshTimer.cancel();
					refreshTimer = null;
				}
			}
		}
	}		
	
	final void requestAd()
	{	    
		TelratoApplication application = TelratoApplication.fromContext(getContext().getApplicationContext());
		
		// The request is not sent directly; device info is stored and a broadcast asks ActionReceiver
		// to fetch an ad.
		String deviceId = AdUtils.getDeviceId(getContext().getApplicationContext());
		String userAgent = AdUtils.getUserAgent();
		Display display = ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Width and height are read on every request, so a rotated display reports its current
		// size.
		int width = display.getWidth();
		int height = display.getHeight();
		if( screenWidth == 0 && screenHeight == 0 )
		{
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();			
		}
		 
		// "na" is kept when the location provider setting is 0 or when no last location is known.
		String latitude = "na";
		String longitude = "na";
		
		if( application.getDataStore().getAdLocationProvider() != 0 )
		{
			AdUtils.refreshLocation(getContext().getApplicationContext());
			
			if (AdUtils.getLastLocation() != null) 
			{
				latitude = Double.toString(AdUtils.getLastLocation().getLatitude());
				longitude = Double.toString(AdUtils.getLastLocation().getLongitude());
			}
		}
		
		// Holds six entries in a fixed order: id, user agent, width, height, latitude, longitude.
		// The capacity of 1 simply grows.
		ArrayList<String> deviceInfo = new ArrayList<String>(1);
		deviceInfo.add(deviceId);
		deviceInfo.add(userAgent);
		deviceInfo.add(String.valueOf(width));
		deviceInfo.add(String.valueOf(height));		
		deviceInfo.add(latitude);
		deviceInfo.add(longitude);
		
		application.getDataStore().setDeviceInfo( deviceInfo );
		
		// Registration finishes before the broadcast is sent, so it is in place by the time any
		// receiver of AD_REQ runs.
		AdsFactory.getInstance().register( this );
		Intent intent = new Intent();
		intent.setAction( "com.telrato.android.intent.AD_REQ" );
		getContext().getApplicationContext().sendBroadcast(intent);			
	}	
	
	/**
	 * Picks a dp size from the first listed substring that adType contains and rounds it to
	 * pixels; for "mma" at density 1.5 that is 53*1.5+0.5 giving 80 and 320*1.5+0.5 giving 480. It
	 * then fits the size to the display. An adType matching none keeps the previous adHeight and
	 * adWidth.
	 */
	final void computeSize()
	{
		if (adType != null && adType.contains("medium_rectangle"))
		{	
			adHeight = (int) (250 * density + 0.5f);
			adWidth = (int) (320 * density + 0.5f);
		}
		else
		if (adType != null && adType.contains("standard"))
		{
			adHeight = (int) (50 * density + 0.5f);
			adWidth = (int) (300 * density + 0.5f);
		}
		else
		if (adType != null && adType.contains("mma"))
		{
			adHeight = (int) (53 * density + 0.5f); 
			adWidth = (int) (320 * density + 0.5f);
		}
		else
		if (adType != null && adType.contains("fullscreen"))
		{
			adHeight = (int) (768 * density + 0.5f);
			adWidth = (int) (768 * density + 0.5f);
		}
		else
		if (adType != null && adType.contains("landscape"))
		{
			adHeight = (int) (66 * density + 0.5f);
			adWidth = (int) (1024 * density + 0.5f);
		}
		else
		if (adType != null && adType.contains("leaderboard"))
		{
			adHeight = (int) (90 * density + 0.5f);
			adWidth = (int) (728 * density + 0.5f);
		}
		else
		if (adType != null && adType.contains("portrait"))
		{
			adHeight = (int) (66 * density + 0.5f);
			adWidth = (int) (766 * density + 0.5f);
		}
		
		// constrain height and width to the rectangle that fits in the display
		DisplayMetrics displayMetrics = getContext().getApplicationContext().getResources().getDisplayMetrics();
		int rectangleHeight = adHeight;
		int rectangleWidth = adWidth;
		if (displayMetrics.heightPixels < adHeight)
			rectangleHeight = displayMetrics.heightPixels;
		if (displayMetrics.widthPixels < adWidth)
			rectangleWidth = displayMetrics.widthPixels;
		
		// Only an exact "fullscreen" becomes a square whose side is the smaller clamped dimension;
		// other types take the scaled path.
		if (adType != null && adType.equals("fullscreen"))
		{
			if (rectangleHeight < rectangleWidth)
			{
				adHeight = rectangleHeight;
				adWidth = rectangleHeight;
			}
			else
			{
				adHeight = rectangleWidth;
				adWidth = rectangleWidth;
			}
		}
		else
		{
			// compute new size in order to fit in the rectangle
			float reduceFactorHeight = ((float)adHeight)/rectangleHeight;
			// Scaling by the larger overshoot keeps the aspect ratio. For example, a 480x80 ad on
			// a 320-wide, 800-high screen gives a 320x80 rectangle and factors of 1.0 and 1.5, so
			// the height becomes (int)(80/1.5)=53 and the width 320. An ad that already fits has
			// both factors at 1.0 and is unchanged.
			float reduceFactorWidth = ((float)adWidth)/rectangleWidth;
			if (reduceFactorHeight > reduceFactorWidth)
			{
				adWidth = (int)(adWidth/reduceFactorHeight);
				adHeight = rectangleHeight;
			}
			else
			{
				adHeight = (int)(adHeight/reduceFactorWidth);
				adWidth = rectangleWidth;
			}
		}
	}
	
	/**
	 * Removes each child queued in childViews by a swap, then empties the list so the next swap
	 * starts from none.
	 */
	static void removeOldViews(AdView view)
	{
		for (View child : (List<View>) view.childViews)
		{
			view.removeView(child);
		}
		view.childViews.clear();
	}
	
	// applies a newly received ad response: refresh settings and ad provider
	static void start(AdView view)
	{
		try
		{
			synchronized (view)
			{
				// The old provider is destroyed before anything else, even when the new response
				// later turns out to carry an error status.
				if (view.adProvider != null)
				{
					view.adProvider.destroy();
				}
				if (view.adResponse != null)
				{
						// A non-positive interval becomes 30, and an unchanged interval leaves any
						// running timer alone.
						int interval = view.adResponse.getRefreshInterval() > 0 ? view.adResponse.getRefreshInterval() : 30;
						if (interval != view.refreshInterval)
						{
							view.refreshInterval = interval;
							// A new interval restarts a running timer with AdRefreshTask. With no
							// timer (detached or unfocused) it is used when refreshing resumes.
							if (view.refreshTimer != null)
							{
								view.refreshTimer.cancel();
								view.refreshTimer = new Timer();
								view.refreshTimer.schedule(new AdRefreshTask(view), view.refreshInterval * 1000L, view.refreshInterval * 1000L);
							}
						}
					if (view.adResponse.getPosition() != -1)
					{
						view.position = view.adResponse.getPosition();
					}
					// -1 means keep the current color, and that includes the response's default
					// white.
					if (view.adResponse.getBackgroundColor() != -1)
					{
						view.backgroundColor = view.adResponse.getBackgroundColor();
					}
				}
				// Status 0 leads to the provider branch. "client" with the name admob, in any
				// case, builds a Google container that requests its own ad, and "server" builds a
				// fallback container fed with this response.
				if (view.adResponse.getStatusCode() == 0)
				{
					if (view.adResponse.getProviderType().equals("client"))
					{
						if (view.adResponse.getProviderName().equalsIgnoreCase("admob"))
						{
							GoogleAdContainer adMobContainer = new GoogleAdContainer(view);
							view.adProvider = adMobContainer;
							view.currentAd = adMobContainer;
							adMobContainer.requestAd();
						}
						else
						{
							Log.d("telrato", "Ad error - ad provider not handled: " + view.adResponse.getProviderName());
						}
					}
					else if (view.adResponse.getProviderType().equals("server"))
					{
						AdResponse response = view.adResponse;
						FallbackAdContainer serverContainer = new FallbackAdContainer(view, view, view.listener, view.backgroundColor, view.textSize, view.position);
						view.adProvider = serverContainer;
						view.currentAd = serverContainer;
						// Server ads are sized as "mma"; computeSize runs after adType is reset so
						// the new size takes effect.
						view.adType = "mma";
						serverContainer.loadAd(response);
						view.computeSize();
					}
					else
					{
						Log.d("telrato", "Ad error - ad provider type not handled: " + view.adResponse.getProviderType());
					}
				}
				else
				{
					Log.d("telrato", "Ad error code: " + view.adResponse.getStatusCode());
				}
			}
		}
		catch (Exception e)
		{
			// Any failure while applying is only logged, and the children already shown stay in
			// place.
			Log.d("telrato", "Ad Exception: " + e.getMessage());
		}
	}
	
	// swaps the current children for the ad content, animating old and new views
	static void refreshAdViewOnUiThread(AdView view)
	{
		int i = 0;
		try
		{
			if (view.currentAd != null)
			{
				view.adContent = view.currentAd.getAdView();
				int childCount = view.getChildCount();
				// Existing children get the exit animation and are queued in childViews, but only
				// when an exit animation exists. They are not removed here, so old and new content
				// overlap while the animations run.
				if (childCount > 0)
				{
					Animation animation = view.createAnimation(false);
					for (; i < childCount; i++)
					{
						if (animation != null && view.getChildAt(i) != null)
						{
							view.getChildAt(i).setAnimation(animation);
							view.childViews.add(view.getChildAt(i));
						}
					}
				}
				if (view.adContent != null)
				{
					// Detaching adContent first lets the container hand back the view already
					// shown, since addView refuses a view that still has a parent.
					view.removeView(view.adContent);
				}
				view.addView(view.adContent);
				view.setVisibility(View.VISIBLE);
				Animation animation = view.createAnimation(true);
				if (animation != null)
				{
					view.adContent.startAnimation(animation);
				}
			}
			else
			{
				// With no current ad, the banner empties and hides.
				view.removeAllViews();
				view.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			Log.e("telrato", "refreshAdViewOnUiThread Exception " + e.getMessage());
		}
	}
	
	public final void refreshView() // view refresh
	{		
		// The swap runs later as an AdRefreshViewTask on the handler rather than inside the
		// caller.
		handler.post(refreshRunnable);
	}
	
	List childViews = new ArrayList();
	
	/**
	 * Each shown ad posts a swap, logs one impression and starts one BeaconFetchTask per URL in
	 * the response. It reads adResponse, so a response must already be set.
	 */
	@Override
	public final void onAdShown(Activity activity) 
	{
		refreshView();
		trackImpression(activity);
		
		if( this.adResponse.getUrls() != null )
		{
			ArrayList urls = this.adResponse.getUrls();
			
			for( int i=0; i<urls.size(); i++ )
			{
				String url = (String) urls.get(i);
				new BeaconFetchTask(this, url).execute(url);
			}			
		}
	}	

	/**
	 * Handed to FallbackAdContainer as its tracker.
	 */
	AdTracker listener = new AdAnimationListener( this );
	
	// message loop related
	private final Runnable responseRunnable = 
		new AdStartTask(this);
	
	private final Runnable refreshRunnable = 
		new AdRefreshViewTask(this);
	
	public final void setAdResponse(AdResponse adResponse) 
	{
		// Taking the lock that start holds means a new response cannot replace the one start is
		// applying.
		synchronized (this)
		{			
			this.adResponse = adResponse;
		}			
		
		handler.post(responseRunnable);
	}	
	
    @Override
    public final void onAdClicked(Activity activity)
    {	
		// Clicks are logged with the current response's ad id and this view's tracking id.
		EventLog.logEvent(activity, EventType.BannerClick, adResponse.getAdId(), this.trackingId);
    }
    
	public final void trackImpression(Activity activity) 
	{
	   	EventLog.logEvent(activity, EventType.BannerImpression, adResponse.getAdId(), this.trackingId);
	}	

	/**
	 * The activity argument is ignored; the timer starts again on the next focus gain or attach.
	 */
	public final void pauseRefresh(Activity activity)
	{
		setRefreshing(false);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		// Refresh runs only while the view is attached and its window has focus; each change
		// starts or stops the timer.
		setRefreshing(true);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		setRefreshing(false);
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		setRefreshing(hasWindowFocus);
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * The latest response from setAdResponse, read by start, onAdShown and the event loggers.
	 */
	AdResponse adResponse;
	ViewGroup adContent;
	/**
	 * Destroyed by start before it is replaced; currentAd is set to the same container and
	 * supplies the view to show.
	 */
	AdContainer adProvider;
	
	AdContainer currentAd;
}
