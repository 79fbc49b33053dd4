package com.telrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telrato.android.testing.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelratoSettingsTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();

	@Test
	public void configMergeKeepsNullsForcesAutoLookupAndPersists() {
		TelratoSettings store = app.getDataStore();
		store.writeConfig("g1", "5000", null, null, null, null, "0", "0", null, "0", "127.0.0.1:9", "1", null, null);
		assertEquals("g1", store.getUserId());
		assertEquals(5000, store.getCallTime());
		assertEquals(10000, store.getCallTimeExtended());
		assertFalse(store.isWebEnquiryEnabled());
		assertFalse(store.isFacebookEnquiryEnabled());
		// with lookups and Facebook both off, auto lookup is forced on
		assertTrue(store.isAutoLookupEnabled());
		assertTrue(store.isAdsEnabled());

		// an empty id keeps the old one; an unreadable number becomes 0
		store.writeConfig("", "abc", null, null, null, null, "1", null, null, "0", null, null, null, null);
		assertEquals("g1", store.getUserId());
		assertEquals(0, store.getCallTime());
		assertTrue(store.isWebEnquiryEnabled());
		assertFalse(store.isAutoLookupEnabled());

		// a stored connect time of 4000 is read back as 30000
		store.writeConfig(null, "4000", null, null, null, null, null, null, null, null, null, null, null, null);
		TelratoSettings reread = new TelratoSettings(app, "t", null);
		assertEquals(30000, reread.getCallTime());
		assertEquals(4000, app.getSharedPreferences("telrato", Context.MODE_PRIVATE).getInt("cfgCT", 0));
		assertEquals("g1", reread.getUserId());
		assertTrue(reread.isWebEnquiryEnabled());
		assertEquals("127.0.0.1:9", reread.getEffectiveHost());
	}

	@Test
	public void anSmsIdIsTakenAsTheGuidOnlyBeforeRegistration() {
		TestPhone.install(app);
		String id = "0123456789abcdef0123456789abcdef";
		TestPhone.addSms(app, "+4930111", "Get Telrato: http://127.0.0.1/get?id=" + id + "&v=1", System.currentTimeMillis());
		assertEquals(id, new TelratoSettings(app, "t", null).getUserId());

		// once registered, a later message does not replace the guid
		new TelratoSettings(app, "t", null).writeConfig("g1", null, null, null, null, null, null, null, null, null, null, null, null, null);
		TestPhone.addSms(app, "+4930222", "http://127.0.0.1/get?id=ffffffffffffffffffffffffffffffff", System.currentTimeMillis() + 1000);
		assertEquals("g1", new TelratoSettings(app, "t", null).getUserId());
	}
}
