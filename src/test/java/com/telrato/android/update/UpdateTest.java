package com.telrato.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrato.android.R;
import com.telrato.android.ViewIds;
import com.telrato.android.testing.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		TestServer.stop();
	}

	@Test
	public void newerVersionOnTheServerOpensTheUpdatePrompt() throws Exception {
		// the data file with a newer version of the app's channel
		File data = new File("stubs/lookupserver/directory.txt");
		// Only "version=2.9.5" is replaced; if the file lacks it, the data is unchanged and the
		// test fails.
		String text = new String(Files.readAllBytes(data.toPath()), "UTF-8").replace("version=2.9.5", "version=3.0");
		File newer = folder.newFile("directory.txt");
		Files.write(newer.toPath(), text.getBytes("UTF-8"));
		// Copied beside the changed data file, as it sits beside directory.txt in
		// stubs/lookupserver.
		Files.copy(new File("stubs/lookupserver/brand-logo.png").toPath(), new File(folder.getRoot(), "brand-logo.png").toPath());

		TestServer.start(RuntimeEnvironment.getApplication(), newer);
		// INIT fetches the config, whose version is newer than the app's.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.telrato.android.intent.INIT"));
		TestServer.runStartedServices(RuntimeEnvironment.getApplication());
		Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Update.class.getName(), prompt.getComponent().getClassName());
		// A newer version in this data asks for an optional update.
		assertEquals("optional", prompt.getStringExtra("mode"));

		Update update = Robolectric.buildActivity(Update.class, prompt).setup().get();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.services_update_optional),
				((TextView) update.findViewById(ViewIds.updateText)).getText().toString());
		// Update opens the download as a view intent and closes the prompt.
		update.findViewById(ViewIds.updateButton).performClick();
		Intent view = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/download/telrato.apk", view.getDataString());
		assertTrue(update.isFinishing());
	}

	@Test
	public void mandatoryUpdateHasNoLater() {
		// No server needed: the extras alone decide what the screen shows.
		Intent intent = new Intent().putExtra("mode", "mandatory").putExtra("url", "http://127.0.0.1/u");
		Update update = Robolectric.buildActivity(Update.class, intent).setup().get();
		// A mandatory update cannot be put off, so the later button is gone.
		assertEquals(View.GONE, update.findViewById(ViewIds.updateLaterButton).getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.services_update_mandatory),
				((TextView) update.findViewById(ViewIds.updateText)).getText().toString());
	}
}
