package com.telrato.android.main.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.testing.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	private Recommend recommend;

	@Before
	public void setUp() {
		// This must run before setUp builds the activity on the next line.
		TestPhone.install(RuntimeEnvironment.getApplication());
		recommend = Robolectric.buildActivity(Recommend.class).setup().get();
	}

	private Button send() {
		return (Button) recommend.findViewById(ViewIds.sendButton);
	}

	private TextSmsParams lastSms() {
		// The shadow SmsManager records the message; nothing is really sent.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The radio's report on the SMS, as an ordered broadcast with its result code. */
	private void report(int resultCode) {
		// The result code is passed as the broadcast's initial code, which the screen's "SMS_SENT"
		// receiver reads, as it would from the radio.
		recommend.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, resultCode, null, null);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void sendsToATypedNumberAndClosesWhenSent() {
		((EditText) recommend.findViewById(ViewIds.phoneEdit)).setText("040 5550101");
		send().performClick();
		assertEquals("040 5550101", lastSms().getDestinationAddress());
		assertEquals(recommend.getString(StringIds.recommendationText), lastSms().getText());
		// The progress dialog stays up until the report arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		report(Activity.RESULT_OK);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(recommend.isFinishing());
	}

	@Test
	public void sendsToAPickedNumber() {
		recommend.findViewById(ViewIds.pickContactButton).performClick();
		IntentForResult toPick = shadowOf(recommend).getNextStartedActivityForResult();
		// List is this package's picker screen, not java.util.List.
		List picker = Robolectric.buildActivity(List.class, toPick.intent).setup().get();
		ListView contacts = (ListView) picker.findViewById(ViewIds.contactList);
		assertEquals(2, contacts.getCount());
		contacts.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		// Robolectric does not hand the picker's result back by itself, so it is delivered here by
		// hand. The SMS goes out straight from that result.
		shadowOf(recommend).receiveResult(toPick.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		assertEquals(TestPhone.ANNA, lastSms().getDestinationAddress());
	}

	@Test
	public void failureShowsItsCodeAndKeepsTheScreen() {
		((EditText) recommend.findViewById(ViewIds.phoneEdit)).setText("040 5550101");
		send().performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		report(SmsManager.RESULT_ERROR_NO_SERVICE);
		assertFalse(progress.isShowing());
		assertFalse(recommend.isFinishing());
		Dialog failed = ShadowDialog.getLatestDialog();
		assertNotNull(failed);
		String title = ((TextView) failed.findViewById(ViewIds.titleText)).getText().toString();
		// The error code is matched as a number inside the failure dialog's title.
		assertTrue(title, title.contains("" + SmsManager.RESULT_ERROR_NO_SERVICE));
		// only the first report counts
		report(Activity.RESULT_OK);
		assertFalse(recommend.isFinishing());
	}

	@Test
	public void emptyFieldKeepsSendOff() {
		EditText phone = (EditText) recommend.findViewById(ViewIds.phoneEdit);
		// Send stays off while the field is empty, and one character is enough to turn it on.
		assertFalse(send().isEnabled());
		phone.setText("1");
		assertTrue(send().isEnabled());
		phone.setText("");
		assertFalse(send().isEnabled());
	}
}
