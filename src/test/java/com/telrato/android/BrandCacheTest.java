package com.telrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.telrato.android.grid.GridItem;
import com.telrato.android.main.Main;
import com.telrato.model.Attachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BrandCacheTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();

	private static Attachment image(String name) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Attachment a = new Attachment();
		a.setFileName(name);
		a.setData(png.toByteArray());
		return a;
	}

	private void brandReply(int stamp, String bid, String kv, ArrayList<Attachment> images) {
		Intent reply = new Intent("com.telrato.android.intent.BRAND");
		reply.putExtra("commStamp", stamp);
		reply.putExtra("bid", bid);
		reply.putExtra("kv", kv);
		reply.putExtra("imageList", images);
		app.sendBroadcast(reply);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void brandReplyReachesCacheHeaderAndMenu() {
		app.getDataStore().enable();
		app.getDataStore().markUserAskedToJoinSharingClub();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ArrayList<Attachment> images = new ArrayList<Attachment>();
		images.add(image("logo.png"));
		images.add(image("menu.png"));

		int stamp = app.getDataStore().addCommandItem().getCommStamp();
		brandReply(stamp, "b1", "dialog=application;icon-brand=logo.png;da-icon-menu=menu.png;da-menu-label=Hotline", images);

		BrandCache cache = app.getBrandCache();
		assertEquals("b1", cache.getGuid());
		Bitmap logo = cache.getBrandIcon("main");
		assertNotNull(logo);
		ImageView header = (ImageView) main.findViewById(ViewIds.header_image);
		assertSame(logo, ((BitmapDrawable) header.getDrawable()).getBitmap());
		GridView grid = (GridView) main.findViewById(ViewIds.gridView);
		GridItem last = (GridItem) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1);
		assertEquals(8, last.getId());
		assertEquals("Hotline", last.getLabel());

		// a reply to an older request is dropped
		brandReply(stamp - 1, "b2", "dialog=application;da-menu-label=Other", new ArrayList<Attachment>());
		assertEquals("b1", cache.getGuid());
		assertEquals("Hotline", cache.getMenuLabel());
	}

	@Test
	public void brandKvIsParsedPerDialogWithApplicationFallbackAndSurvivesRestart() {
		ArrayList<Attachment> images = new ArrayList<Attachment>();
		images.add(image("logo.png"));
		BrandCache cache = app.getBrandCache();
		cache.updateBrand("b1", "dialog=application;icon-brand=logo.png;dialog-b=FF112233:zz:zz:0"
				+ ";txt-sb=FF000000:FF0000FF:FFFF0000:0;da-phone=;dialog=detail;dialog-b=FF00FF00:FF00FF00:FF0000FF:1", images);

		View detail = new View(app);
		cache.applyBackground(detail, "detail");
		assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, ((GradientDrawable) detail.getBackground()).getOrientation());
		// unknown dialog: the application entry; its bad gradient leaves the plain colour
		View other = new View(app);
		cache.applyBackground(other, "other");
		assertEquals(0xFF112233, ((ColorDrawable) other.getBackground()).getColor());
		assertTrue(cache.getTextDrawable("other") instanceof GradientDrawable);
		assertNull(cache.getDaPhone());
		assertNotNull(cache.getBrandIcon("detail"));

		// same brand id: nothing changes
		cache.updateBrand("b1", "dialog=application;da-phone=0800", new ArrayList<Attachment>());
		assertNull(cache.getDaPhone());

		// a new cache reads the kv back from the prefs and the icon from its file
		BrandCache restarted = new BrandCache(app);
		assertEquals("b1", restarted.getGuid());
		assertNotNull(restarted.getBrandIcon("detail"));
		View again = new View(app);
		restarted.applyBackground(again, "detail");
		assertTrue(again.getBackground() instanceof GradientDrawable);
	}
}
