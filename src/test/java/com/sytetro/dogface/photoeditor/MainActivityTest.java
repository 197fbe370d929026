/*
 * Drives the splash screen and the main screen under Robolectric and checks what each button
 * starts. The start helper registers a media store provider and grants the chosen permissions
 * before the activity is built. The click helper presses a view and returns the intent that the
 * press started. The tests cover the splash timer, the camera button following both permission
 * results, camera and gallery results opening PhotoActivity with its extras, and the store buttons
 * falling back to web addresses.
 */
package com.sytetro.dogface.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Order matters here: the requested permissions are compared as a list, and the grant arrays
	 * passed to onRequestPermissionsResult line up with these entries by index.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/** The device's media store: it scans a file shared by path, and knows one picked image. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Whatever method name arrives, the string argument is read as a file path and returned as
		 * a file Uri under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		/**
		 * Only id 7 returns a row, holding one fixed path; any other id gives an empty cursor.
		 * MatrixCursor rejects a row whose length differs from the number of columns, so callers
		 * must project exactly one column.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getLastPathSegment().equals("7")) {
				cursor.addRow(new Object[] { "/sdcard/DCIM/dog.jpg" });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Permissions are granted before setup so that they already hold while the activity is
	 * created. Called with no arguments, it grants nothing.
	 */
	private static ActivityController<MainActivity> start(String... granted) {
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Returns null when the click started nothing. Each call also removes the returned intent from
	 * the shadow's queue, so the next call sees the next intent.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void splashShowsProgressThenOpensMainScreen() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(View.VISIBLE, SplashScreen.getProgressBar(splash).getVisibility());
		// Advancing the main looper by six seconds runs the splash's delayed step; until then the
		// progress bar stays visible.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(View.GONE, SplashScreen.getProgressBar(splash).getVisibility());
		assertFalse("the loaded interstitial is shown", splash.interstitialAd.isLoaded());
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenAsksForCameraAndEnablesItWhenBothAreGranted() {
		MainActivity activity = start().get();
		TextView title = activity.findViewById(R.id.toolbar_title);
		assertEquals("Dog Face Swap", title.getText().toString());
		assertEquals("font5.ttf is bold italic", Typeface.BOLD_ITALIC, title.getTypeface().getStyle());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

		View camera = activity.findViewById(R.id.btnCamera);
		assertFalse(camera.isEnabled());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(0, request.requestCode);
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
		// A grant result of 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. So camera granted
		// with storage denied keeps the button disabled, and only both granted enables it.
		activity.onRequestPermissionsResult(0, PERMISSIONS, new int[] { 0, -1 });
		assertFalse(camera.isEnabled());
		activity.onRequestPermissionsResult(0, PERMISSIONS, new int[] { 0, 0 });
		assertTrue(camera.isEnabled());
	}

	@Test
	public void cameraCaptureOpensEditorOnTheCapturedFile() {
		MainActivity activity = start(PERMISSIONS).get();
		Intent capture = click(activity, R.id.btnCamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		String path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// The output file sits in the Dog Face directory under the public Pictures folder, named
		// IMG_ followed by eight digits, an underscore and six more digits.
		assertTrue(path, path.matches(".*/Pictures/Dog Face/IMG_\\d{8}_\\d{6}\\.jpg"));

		// The result carries null data, so the editor's path can only come from the file that the
		// capture request named, which the urlCamera check below confirms.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("nocheck", editor.getStringExtra("check"));
		assertEquals(path, editor.getStringExtra("urlCamera"));

		shadowOf(activity).receiveResult(click(activity, R.id.btnCamera), Activity.RESULT_CANCELED, null);
		assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cameraNeedsItsFolderAndKeepsItsFileWhenTheScreenIsRecreated() throws IOException {
		ActivityController<MainActivity> controller = start(PERMISSIONS);
		Path folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Dog Face").toPath();
		// The folder cannot be made: its name links into a file.
		Files.createSymbolicLink(folder, new File(File.createTempFile("file", null), "x").toPath());
		// When the folder cannot be made, no capture intent starts and a toast reports the
		// failure.
		assertNull(click(controller.get(), R.id.btnCamera));
		assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());

		Files.delete(folder);
		Intent capture = click(controller.get(), R.id.btnCamera);
		// recreate destroys this instance and builds a new one. The result with request code 100
		// is then delivered to the new instance, which must still pass on the path the old
		// instance chose.
		MainActivity recreated = controller.recreate().get();
		recreated.onActivityResult(100, Activity.RESULT_OK, null);
		assertEquals(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
				shadowOf(recreated).getNextStartedActivity().getStringExtra("urlCamera"));
	}

	@Test
	public void galleryPickOpensEditorOnThePickedPath() {
		MainActivity activity = start(PERMISSIONS).get();
		Intent pick = click(activity, R.id.btnGallery);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Id 7 is the one row the provider returns, so its path reaches the editor as urlSdcard,
		// with check set to "check" rather than the camera's "nocheck".
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("check", editor.getStringExtra("check"));
		assertEquals("/sdcard/DCIM/dog.jpg", editor.getStringExtra("urlSdcard"));

		// Id 8 gets an empty cursor, so no path is found: the app shows a toast and starts no
		// editor.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertEquals("No Image", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void storeButtonsOpenMarketOrElseTheWeb() {
		MainActivity activity = start(PERMISSIONS).get();
		// By default Robolectric records a started intent without resolving it, so the market
		// links are started as they are.
		assertEquals("market://details?id=com.sytetro.dogface.photoeditor",
				click(activity, R.id.btnRateApps).getDataString());
		assertEquals("market://search?q=pub:minatodev", click(activity, R.id.btnMoreApps).getDataString());

		// Only a browser is installed, so no app takes market:.
		ComponentName browser = new ComponentName("browser", "browser.Main");
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		packageManager.addIntentFilterForActivity(browser, web);
		// With checking on, starting an intent that no registered activity handles throws
		// ActivityNotFoundException. Only the browser's http and https filter resolves, so both
		// buttons must fall back to web addresses.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertEquals("https://play.google.com/store/apps/details?id=com.sytetro.dogface.photoeditor",
				click(activity, R.id.btnRateApps).getDataString());
		assertEquals("http://play.google.com/store/search?q=pub:minatodev",
				click(activity, R.id.btnMoreApps).getDataString());
	}
}
