package com.telrato.android.main.click2call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.telrato.android.TelratoApplication;
import com.telrato.android.ViewIds;
import com.telrato.android.main.Main;
import com.telrato.android.main.MainFacebookTest;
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
public class DaTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();

	@Test
	public void brandMenuItemOpensClickToCallWhichDialsTheBrandNumber() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG is enough for the menu icon; it is encoded to bytes because an Attachment
		// holds data, not a Bitmap.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Attachment icon = new Attachment();
		icon.setFileName("menu.png");
		icon.setData(png.toByteArray());
		ArrayList<Attachment> images = new ArrayList<Attachment>();
		images.add(icon);
		// The brand's settings are one string of key=value pairs split by semicolons; da-icon-menu
		// names the attachment above by its file name.
		app.getBrandCache().updateBrand("b1", "dialog=application;da-icon-menu=menu.png;da-menu-label=Hotline"
				+ ";da-phone=0800 123;da-guid=p77;da-name=Hotline;da-price=free", images);
		// Both flags are set before Main is built, because setup() runs the whole start-up at
		// once.
		app.getDataStore().enable();
		app.getDataStore().markUserAskedToJoinSharingClub();

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MainFacebookTest.tap(main, 8);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Da.class.getName(), open.getComponent().getClassName());

		Da da = Robolectric.buildActivity(Da.class, open).setup().get();
		da.findViewById(ViewIds.callButton).performClick();
		ShadowLooper.idleMainLooper();

		// The call is looked for on the application's shadow, and only after the main looper has
		// run the click's posted work.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number goes after "tel:" as given, space included.
		assertEquals("tel:0800 123", call.getDataString());
		// the brand's phone id travels with the call for the event log
		assertEquals("p77", app.getDataStore().getPendingEventGuid());
	}
}
