package com.telrato.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telrato.android.TelratoApplication;
import com.telrato.android.ab.Result;
import com.telrato.android.testing.TestPhone;
import com.telrato.android.testing.TestServer;
import com.telrato.android.wic.WicOverlay;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AbTest {
	private final TelratoApplication app = (TelratoApplication) RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		WicOverlay.hide(app);
		TestServer.stop();
	}

	private void send(String action) {
		// Every broadcast carries the same number, so they describe one call.
		app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_PHONE_NUMBER, "+4930123456"));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tooShortCallToABusinessOpensItsAlternatives() throws Exception {
		TestPhone.install(app);
		app.getDataStore().enable();
		TestServer.start(app);
		send("android.intent.action.NEW_OUTGOING_CALL");
		TestServer.runStartedServices(app);
		// Off-hook followed by idle is a call that connected and then ended.
		send("com.telrato.android.intent.PHONE_OFFHOOK");
		send("com.telrato.android.intent.PHONE_IDLE");
		// the call log is read after a short delay
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestServer.runStartedServices(app);

		Intent started;
		// Other activities may be started first and are skipped. If Result never starts, the loop
		// ends in a NullPointerException.
		do {
			started = shadowOf(app).getNextStartedActivity();
		} while (!started.getComponent().getClassName().equals(Result.class.getName()));
		ProvisioningResponse reply = (ProvisioningResponse) started.getSerializableExtra("reply");
		// The business name is read from the middle name of the first subscriber in the reply.
		assertEquals("Pizza Roma", Subscriber.getPersonMiddleName(ProvisioningResponse.getFirstSubscriber(reply)));
		assertEquals(3, reply.getSubscribers().size());
	}
}
