package com.sytetro.dogface.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a device does, under Robolectric: the launcher activity of the manifest, then
 * each of the app's activities that the one before starts. Prints each screen's activity and draws it to
 * target/<activity>.png. Run by name (see README); the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// An intent with no component, such as the permission request, is the system's screen.
		while (intent != null && intent.getComponent() != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
					.getClassName()).asSubclass(Activity.class), intent).setup().get();
			ShadowLooper.idleMainLooper();
			String name = activity.getClass().getSimpleName();
			View screen = activity.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen: " + name + " (target/" + name + ".png)");
			// The splash moves on after its 6 seconds.
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
}
