package com.telrato.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrato.android.EventType;
import com.telrato.android.TelratoApplication;
import com.telrato.android.ViewIds;
import com.telrato.android.billing.InAppBillingActivity;
import com.telrato.android.main.Main;
import com.telrato.android.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewTest {

	/** Event codes and their phid, oldest first. */
	public static List<String> events(Context context) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("event.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select event, phid from event order by _id", null);
		while (c.moveToNext())
			list.add(c.getInt(0) + ":" + c.getString(1));
		c.close();
		db.close();
		return list;
	}

	public static String event(EventType type, String phid) {
		return type.getCode() + ":" + phid;
	}

	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static AdResponse ad(String providerType, String providerName, String contentType) {
		AdResponse ad = new AdResponse();
		ad.setProviderType(providerType);
		ad.setProviderName(providerName);
		ad.setAdId("ad7");
		ad.setContentType(contentType);
		ad.setClickUrl("Go premium");
		return ad;
	}

	private static AdView show(Activity activity, AdResponse response) {
		AdView view = new AdView(activity, "scr=test");
		view.setAdResponse(response);
		shadowOf(Looper.getMainLooper()).idle();
		if (view.refreshTimer != null)
			view.refreshTimer.cancel();
		return view;
	}

	private static int[] size(AdView view, String adType) throws Exception {
		view.adType = adType;
		view.computeSize();
		java.lang.reflect.Field w = AdView.class.getDeclaredField("adWidth"), h = AdView.class.getDeclaredField("adHeight");
		w.setAccessible(true);
		h.setAccessible(true);
		return new int[] { w.getInt(view), h.getInt(view) };
	}

	@Test
	public void aScreenWithAnAdContainerShowsEachKindOfTheServersAdsInTurnWhenAdsAreOn() throws Exception {
		TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();
		TestServer.start(app);
		try {
			Main off = Robolectric.buildActivity(Main.class).setup().get();
			ShadowLooper.idleMainLooper();
			assertNull(shadowOf(app).getNextStartedService());
			assertEquals(0, ((ViewGroup) off.findViewById(ViewIds.adContainer)).getChildCount());

			app.getDataStore().setShowAds(true);
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			AdView view = (AdView) ((ViewGroup) main.findViewById(ViewIds.adContainer)).getChildAt(0);
			TestServer.runStartedServices(app);
			view.refreshTimer.cancel();
			// each refresh shows the next of the server's ads, in turn; the shown one is the last child
			Set<String> seen = new HashSet<String>();
			for (int i = 0; i < 4; i++) {
				if (i > 0) {
					view.requestAd();
					TestServer.runStartedServices(app);
				}
				String adId = view.adResponse.getAdId();
				View ad = view.getChildAt(view.getChildCount() - 1);
				seen.add(adId);
				assertTrue(adId, events(app).contains(event(EventType.BannerImpression, adId)));
				if (adId.equals("ad2")) {
					assertTrue(ad instanceof ImageAd);
				} else if (adId.equals("ad4")) {
					// the client provider "admob": the SDK's view, through GoogleAdContainer
					assertTrue(ad instanceof com.google.ads.AdView);
				} else {
					tap(ad);
					Intent open = shadowOf(main).getNextStartedActivity();
					if (adId.equals("ad1")) {
						assertEquals("Pizza Roma - 2 for 1 on Tuesdays", ((TextView) ((TextAd) ad).getChildAt(0)).getText().toString());
						assertEquals(Intent.ACTION_VIEW, open.getAction());
						assertEquals("http://127.0.0.1/ads/pizza-roma", open.getDataString());
					} else {
						// a "purchase" ad opens the billing screen
						assertEquals(InAppBillingActivity.class.getName(), open.getComponent().getClassName());
					}
					assertTrue(events(app).contains(event(EventType.BannerClick, adId)));
				}
			}
			assertEquals(4, seen.size());
		} finally {
			TestServer.stop();
		}
	}

	@Test
	public void anAdRequestCarriesTheLocationOnlyWhenTheLocationSettingIsOn() {
		TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AdView(activity, "scr=test");
		assertEquals(List.of("na", "na"), app.getDataStore().getParameterList().subList(4, 6));

		app.getSharedPreferences("telrato", Context.MODE_PRIVATE).edit().putInt("cfgAdLocationProvider", 1).commit();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		new AdView(activity, "scr=test");
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.25);
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		new AdView(activity, "scr=test");
		assertEquals(List.of("52.5", "13.25"), app.getDataStore().getParameterList().subList(4, 6));
	}

	@Test
	public void sizeIsScaledByDensityAndFittedToTheDisplay() throws Exception {
		RuntimeEnvironment.setQualifiers("w240dp-h400dp-mdpi");
		AdView small = new AdView(Robolectric.buildActivity(Activity.class).setup().get(), "scr=test");
		// too wide: shrunk by the larger factor, aspect kept
		assertEquals(240, size(small, "mma")[0]);
		assertEquals(39, size(small, "mma")[1]);
		// fullscreen: a square of the shorter fitted side
		assertEquals(240, size(small, "fullscreen")[0]);
		assertEquals(240, size(small, "fullscreen")[1]);

		RuntimeEnvironment.setQualifiers("w320dp-h480dp-hdpi");
		AdView dense = new AdView(Robolectric.buildActivity(Activity.class).setup().get(), "scr=test");
		// dp rounded to pixels: 320x53 at 1.5 is 480x80, which fits a 480 pixel wide display as is
		assertEquals(480, size(dense, "mma")[0]);
		assertEquals(80, size(dense, "mma")[1]);
	}

	@Test
	public void responseRulesRefreshErrorsAndProviders() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		AdResponse text = ad("server", "lookup", "click");
		text.setRefreshInterval(60);
		AdView view = show(activity, text);
		assertEquals(60, view.refreshInterval);
		// not attached to a window: no timer runs until refreshing resumes
		assertNull(view.refreshTimer);
		assertEquals(View.VISIBLE, view.getVisibility());
		TextAd textAd = (TextAd) view.getChildAt(0);
		assertEquals("Go premium", ((TextView) textAd.getChildAt(0)).getText().toString());

		// no interval in the reply: back to 30 seconds
		assertEquals(30, show(activity, ad("server", "lookup", "click")).refreshInterval);

		// an error code or an unknown provider shows nothing
		AdResponse failed = ad("server", "lookup", "click");
		failed.setStatusCode(3);
		AdView none = show(activity, failed);
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(0, none.getChildCount());
		assertNull(show(activity, ad("client", "other", "click")).currentAd);
	}
}
