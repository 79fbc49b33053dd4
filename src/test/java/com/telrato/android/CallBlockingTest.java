package com.telrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.android.a.a.a;
import com.telrato.android.helper.BlockContract;
import com.telrato.android.helper.BlockStore;
import com.telrato.android.testing.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {
	private TelratoApplication app;
	private TelephonyManager phone;

	@Before
	public void setUp() {
		app = (TelratoApplication) RuntimeEnvironment.getApplication();
		TestPhone.install(app);
		// both hold the first context they see for the process
		ReflectionHelpers.setStaticField(CallStateListener.class, "instance", null);
		ReflectionHelpers.setStaticField(TelephonyBridge.class, "instance", null);
		CallStateListener.getInstance(app);
		phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** Rings the number; true when the call was hung up. */
	private boolean ring(String number) {
		int ended = a.ended;
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		return a.ended > ended;
	}

	private long blockCount() {
		Cursor c = new BlockStore(app).query(BlockContract.contentUri, null, null, null, null);
		c.moveToFirst();
		long count = c.getLong(c.getColumnIndex("count"));
		c.close();
		return count;
	}

	@Test
	public void blockListedCallerIsHungUpAndCounted() {
		BlockStore.save(app, null, "02214466001", "ads");

		// the network gives the number in other formats: the row is found and counted all the same
		assertTrue(ring("+492214466001"));
		assertTrue(ring("+49 221 4466001"));
		assertEquals(2, blockCount());

		assertTrue(!ring(TestPhone.ANNA));
		assertEquals(2, blockCount());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.telrato.android.intent.PHONE_RINGING", last.getAction());
		assertEquals(TestPhone.ANNA, last.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
	}

	@Test
	public void hiddenNumbersAreHungUpOnlyWithTheirOption() {
		assertTrue(!ring(null));
		app.getDataStore().setDivertSuppressed(true);
		assertTrue(ring(null));
		assertTrue(!ring(TestPhone.OTHER));
	}

	@Test
	public void nonContactsAreHungUpOnlyWithTheirOption() {
		assertTrue(!ring(TestPhone.OTHER));
		app.getDataStore().setBlockNumbersNotInContacts(true);
		assertTrue(ring(TestPhone.OTHER));
		assertTrue(!ring(TestPhone.ANNA));
	}
}
