import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrato.android.main.Main;
import com.telrato.android.testing.TestPhone;
import com.telrato.android.testing.TestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the phone would: the lookup server stand-in up, the host setting pointed at it,
 * main/Main launched from the launcher, the services it starts run; the screen is saved as
 * target/start.png and its texts printed. Run with `mvn -B -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Start {
	@Test
	public void start() throws Exception {
		// The phone is installed before the server starts and before Main launches.
		TestPhone.install(RuntimeEnvironment.getApplication());
		TestServer.start(RuntimeEnvironment.getApplication());
		// The server is stopped even when launching or drawing fails.
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			Activity main = Robolectric.buildActivity(Main.class, launcher).setup().get();
			// Services started by Main run before drawing, so their results appear on the screen.
			TestServer.runStartedServices(main);
			View screen = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			screen.draw(canvas);
			printTexts(screen);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				View window = dialog.getWindow().getDecorView();
				// An undrawn dialog window has zero size. It is measured 32 pixels narrower than
				// the screen and at most 32 pixels shorter, then laid out.
				if (window.getWidth() == 0) {
					window.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() - 32, View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(bitmap.getHeight() - 32, View.MeasureSpec.AT_MOST));
					window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
				}
				// The screen is dimmed with half-opaque black, then the dialog is drawn centred on
				// top.
				canvas.drawARGB(128, 0, 0, 0);
				canvas.translate((bitmap.getWidth() - window.getWidth()) / 2, (bitmap.getHeight() - window.getHeight()) / 2);
				window.draw(canvas);
				System.out.println("-- dialog:");
				printTexts(window);
			}
			// The target directory is created in case the test runs before anything else has made
			// it.
			new File("target").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved as target/start.png");
		} finally {
			TestServer.stop();
		}
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with all of its children. Empty texts are not printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
