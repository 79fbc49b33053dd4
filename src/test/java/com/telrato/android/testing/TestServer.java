package com.telrato.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.telrato.android.TelratoApplication;
import com.telrato.android.TelratoSettings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;

import lookupserver.LookupServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the lookup server stand-in on 127.0.0.1 (a free port) and points the app at it; runs the
 * services the app started, as the phone would.
 */
public final class TestServer {
	/**
	 * Only one server runs at a time.
	 */
	private static LookupServer server;

	public static void start(Context context) throws IOException {
		start(context, new File(LookupServer.DATA));
	}

	public static void start(Context context, File data) throws IOException {
		// Stops any earlier server, so starting twice never leaves two running.
		stop();
		server = new LookupServer(data);
		// Port 0 lets the server choose a free one; start returns the port it bound.
		String host = "127.0.0.1:" + server.start(0);
		// TelratoSettings read "cfgHost" when the application was created: its config member
		// writes the preference and the live value (null arguments keep the other values)
		String[] args = new String[14];
		// Position 10 is the host; every other argument stays null.
		args[10] = host;
		try {
			Class<?>[] types = new Class<?>[14];
			Arrays.fill(types, String.class);
			// Looked up by the exact fourteen-String signature, so a changed signature fails here
			// with IllegalStateException.
			Method writeConfig = TelratoSettings.class.getDeclaredMethod("writeConfig", types);
			writeConfig.setAccessible(true);
			writeConfig.invoke(TelratoApplication.fromContext(context.getApplicationContext()).getDataStore(), (Object[]) args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Can be called when no server is running.
	 */
	public static void stop() {
		if (server != null)
			server.stop();
		server = null;
	}

	/**
	 * Runs each started service (and those their replies start) to its end and delivers the
	 * broadcasts it sent.
	 */
	public static void runStartedServices(Context context) throws InterruptedException {
		Application app = (Application) context.getApplicationContext();
		ShadowLooper.idleMainLooper();
		// Reads the queue until it is empty, so services started by a reply are run as well.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			Class<? extends Service> cls;
			try {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// Flags 0, start id 1.
			ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			// an IntentService stops itself when its worker thread is done
			for (int i = 0; !shadowOf(controller.get()).isStoppedBySelf(); i++) {
				if (i == 600)
					throw new AssertionError(cls.getSimpleName() + " did not finish");
				Thread.sleep(50);
			}
			controller.destroy();
			// Delivers the broadcasts the service posted before the next one starts.
			ShadowLooper.idleMainLooper();
		}
	}
}
