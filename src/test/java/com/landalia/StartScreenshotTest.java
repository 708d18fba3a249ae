/*
 * Starts the app as a launcher would and saves a picture of the first screen. It reads the
 * launcher activity from the package manager's launch intent, checks that it is LoginActivity and
 * runs it through setup. Two seconds of looper time let the splash hide. The decor view is then
 * drawn into a bitmap sized by the configured qualifiers and written as PNG. Native graphics mode
 * makes the drawing produce real pixels.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.landalia.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command of the README: launches the manifest's launcher, lets the splash go and saves
 * the login screen as target/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenshotTest {
	@Test
	public void launcherShowsTheLoginForm() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.landalia");
		// The class name comes from the manifest's launch intent; asSubclass throws
		// ClassCastException if that class is not an Activity.
		Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		assertEquals(LoginActivity.class, start);
		// The launch intent itself is passed, so the activity sees the intent a real launch would
		// give it.
		Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
		// The splash goes after SPLASH_TIME and leaves the form.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, activity.findViewById(R.id.login_splash).getVisibility());

		View root = activity.getWindow().getDecorView();
		// With the qualifiers above, 360 x 640 dp at xhdpi's density of 2 gives a 720 x 1280 px
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; mkdirs does nothing if the folder already
		// exists.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/login.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
