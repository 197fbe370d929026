/*
 * Opens the photo editor under Robolectric on a freshly written JPEG and checks each editing
 * action through the views it changes. The open helpers pass the same source flag and path extras
 * that MainActivity sends. click and tap drive views and run the main looper, and openGroup also
 * waits for the sticker thread to hand over its list.
 */
package com.sytetro.dogface.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytetro.dogface.photoeditor.sticker.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import unnamed.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
	/** A 320x240 JPEG of one colour, as the camera or the gallery leaves it. */
	private static File photo() throws IOException {
		Bitmap image = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		// A warm colour with red 200 and blue 40 lets a grey result be spotted by red equalling
		// blue.
		image.eraseColor(Color.rgb(200, 120, 40));
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** Opens the editor with the extras that MainActivity gives it. */
	private static PhotoActivity open(String check, String key, File photo) {
		// The pairs in use are "check" with urlSdcard for a gallery pick and "nocheck" with
		// urlCamera for a camera capture.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
				.putExtra("check", check).putExtra(key, photo.getPath());
		return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
	}

	private static PhotoActivity open() throws IOException {
		return open("check", "urlSdcard", photo());
	}

	private static void click(PhotoActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Running 100 ms of the main looper lets work posted by the click finish before the test
		// looks at the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A finger's tap on the item at position of a list. */
	private static void tap(RecyclerView list, int position) {
		// Idling first lets the list lay out its items, because findViewByPosition returns null
		// for an item that is not laid out yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View item = list.getLayoutManager().findViewByPosition(position);
		// This is the item's centre in the list's own coordinates, which dispatchTouchEvent on the
		// list expects.
		float x = item.getLeft() + item.getWidth() / 2f;
		float y = item.getTop() + item.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and place make the single tap that
		// RecyclerItemClickListener's gesture detector reports.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the sticker group at position and waits for its stickers in the grid. */
	private static List openGroup(PhotoActivity activity, int position) throws InterruptedException {
		click(activity, R.id.imgSticker);
		// Loading replaces activity.items with a new list, so a change of reference, not of
		// contents, shows that the new group has loaded.
		List before = activity.items;
		tap(activity.findViewById(R.id.recycler_view), position);
		// At most 200 rounds of 10 ms, about two seconds. Each idle runs the list handed over
		// through runOnUiThread, and on timeout the old list is returned.
		for (int i = 0; i < 200 && activity.items == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity.items;
	}

	private static Bitmap shown(View view) {
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	private static int[] pixels(Bitmap image) {
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return pixels;
	}

	private static File saved() {
		// Takes the first entry, which assumes the folder holds only the image this test wrote,
		// since listFiles returns no set order.
		return new File(Environment.getExternalStorageDirectory(), "Dog Face").listFiles()[0];
	}

	@Test
	public void openDecodesByItsSourceAndSurvivesAFileThatIsNoPhoto() throws IOException {
		File photo = photo();
		PhotoActivity gallery = open("check", "urlSdcard", photo);
		// The gallery source is decoded at full size, and the display shows it scaled to 640 by
		// 480, double each side.
		assertEquals(320, PhotoActivity.getBitmap(gallery).getWidth());
		assertEquals(480, shown(gallery.findViewById(R.id.imgDisplay)).getHeight());
		// The camera source gives a height of 30, which is 240 divided by 8, so it is decoded at
		// an eighth of each side.
		assertEquals(30, PhotoActivity.getBitmap(open("nocheck", "urlCamera", photo)).getHeight());

		ExifInterface exif = new ExifInterface(photo.getPath());
		// EXIF orientation 6 means rotate 90 degrees clockwise, which getExifRotation reports as
		// 90.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		assertEquals(90, PhotoActivity.getExifRotation(photo.getPath()));
		// Once rotated, the photo is 240 wide and 320 high; scaled to a width of 640, its height
		// is 640 × 320 / 240 = 853.3, giving 853.
		assertEquals(853, shown(open("check", "urlSdcard", photo).findViewById(R.id.imgDisplay)).getHeight());

		// A text file decodes to nothing: a toast appears, the editor stays open and the display
		// is left empty.
		PhotoActivity none = open("check", "urlSdcard", File.createTempFile("note", ".txt"));
		assertEquals("No Image", ShadowToast.getTextOfLatestToast());
		assertFalse(none.isFinishing());
		assertNull(((ImageView) none.findViewById(R.id.imgDisplay)).getDrawable());
	}

	@Test
	public void filterTapShowsThePhotoThroughThatFilter() throws IOException {
		PhotoActivity activity = open();
		click(activity, R.id.imgFilter);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lnFilter).getVisibility());
		RecyclerView filters = activity.findViewById(R.id.re_filter);
		assertEquals(4, filters.getAdapter().getItemCount());
		// The thumbnail at position 1 has red equal to blue, although the photo's red is 200 and
		// its blue 40, so its filter was applied.
		int gray = shown(filters.getLayoutManager().findViewByPosition(1)).getPixel(9, 9);
		assertEquals(Color.red(gray), Color.blue(gray));

		View display = activity.findViewById(R.id.imgDisplay);
		// The unfiltered photo is scaled to the display's 640 by 480 without smoothing, so whole
		// pixel arrays can be compared against it.
		int[] plain = pixels(Bitmap.createScaledBitmap(PhotoActivity.getBitmap(activity), 640, 480, false));
		tap(filters, 1);
		int pixel = shown(display).getPixel(320, 320);
		assertEquals(Color.red(pixel), Color.blue(pixel));
		tap(filters, 0);
		// Tapping position 0 after position 1 must restore every pixel exactly, so each filter
		// works on the original photo, not on the last result.
		assertArrayEquals(plain, pixels(shown(display)));
	}

	@Test
	public void saveWritesTheFrameAsPng() throws IOException {
		PhotoActivity activity = open();
		click(activity, R.id.imgSave);
		assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());
		assertTrue(saved().getName().matches("image\\d{13}\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved().getPath());
		// The PNG's height matches the frame view, so the frame is drawn and not just the photo
		// bitmap; the next check rules out both heights being 0.
		assertEquals(PhotoActivity.getFrameLayout(activity).getHeight(), png.getHeight());
		assertTrue(png.getHeight() > 0);
	}

	@Test
	public void shareSendsTheSavedImageOnlyOnceItIsWritten() throws IOException {
		PhotoActivity activity = open();
		File folder = new File(Environment.getExternalStorageDirectory(), "Dog Face");
		// A plain file where the folder belongs stops the image from being written, so share must
		// show a toast and start nothing.
		folder.createNewFile();
		click(activity, R.id.imgShare);
		assertEquals("Sorry! Failed to save image", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		folder.delete();
		click(activity, R.id.imgShare);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The shared stream is the file Uri of the image that has now been written into the
		// folder.
		assertEquals(Uri.fromFile(saved()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backButtonAndBackKeyCloseTheEditor() throws IOException {
		PhotoActivity activity = open();
		click(activity, R.id.imgBack);
		assertFalse("the loaded interstitial is shown", activity.interstitialAd.isLoaded());
		assertTrue(activity.isFinishing());
		activity = open();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachStickerGroupShowsItsOwnStickers() throws Exception {
		PhotoActivity activity = open();
		List first = openGroup(activity, 0);
		// The group list holds ten group icons, and group 0's grid then holds three stickers.
		assertEquals(10, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		assertEquals(View.VISIBLE, PhotoActivity.getStickerContentLayout(activity).getVisibility());
		assertEquals(View.GONE, PhotoActivity.getSaveLayout(activity).getVisibility());
		assertEquals(3, PhotoActivity.getGridRecycler(activity).getAdapter().getItemCount());

		List second = openGroup(activity, 1);
		assertEquals(3, second.size());
		// The centre pixels of each group's first sticker differ, so each group loads its own
		// assets; both bitmaps must be at least 33 pixels on each side.
		assertNotEquals(((StickerItem) first.get(0)).getBitmap().getPixel(32, 32),
				((StickerItem) second.get(0)).getBitmap().getPixel(32, 32));
	}

	@Test
	public void stickerTapsLayStickersOverThePhotoAndDeleteTakesThemOff() throws Exception {
		PhotoActivity activity = open();
		FrameLayout frame = PhotoActivity.getFrameLayout(activity);
		for (int stickers = 1; stickers <= 2; stickers++) {
			openGroup(activity, 0);
			tap(PhotoActivity.getGridRecycler(activity), 1);
			// Child 0 of the frame is the photo, so the n-th sticker sits at index n. assertSame
			// shows that the view holds the tapped item's own bitmap.
			assertSame(activity.currentItem.getBitmap(), shown(frame.getChildAt(stickers)));
			assertEquals(View.GONE, PhotoActivity.getStickerContentLayout(activity).getVisibility());
		}
		// The photo plus two stickers; delete then leaves only the photo view.
		assertEquals(3, frame.getChildCount());
		click(activity, R.id.imgDelete);
		assertEquals(1, frame.getChildCount());
		assertEquals(R.id.imgDisplay, frame.getChildAt(0).getId());
	}

	@Test
	public void tapOnThePhotoClosesTheStickerPanels() throws Exception {
		PhotoActivity activity = open();
		openGroup(activity, 0);
		click(activity, R.id.imgDisplay);
		assertEquals(View.GONE, PhotoActivity.getStickerGroupLayout(activity).getVisibility());
		assertEquals(View.GONE, PhotoActivity.getStickerContentLayout(activity).getVisibility());
		assertEquals(View.VISIBLE, PhotoActivity.getSaveLayout(activity).getVisibility());
	}

	/**
	 * Fonts are compared by the width of a sample string, because separate createFromAsset calls
	 * return separate Typeface objects.
	 */
	private static float widthIn(Typeface font) {
		Paint paint = new Paint();
		paint.setTypeface(font);
		return paint.measureText("Woof 123");
	}

	@Test
	public void textDialogListsTheFontsEachInItsFont() throws IOException {
		PhotoActivity activity = open();
		click(activity, R.id.imgEditText);
		Spinner spinner = ShadowDialog.getLatestDialog().findViewById(R.id.spinner_text_style);
		assertEquals(8, spinner.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			TextView row = (TextView) spinner.getAdapter().getView(i, null, spinner);
			assertEquals(widthIn(Typeface.createFromAsset(activity.getAssets(), activity.fontFiles[i])),
					widthIn(row.getTypeface()), 0.01f);
		}
		// Position 2 is expected to be font3.ttf, and the selection reaches the listener only
		// after the main looper idles.
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		float mono = widthIn(Typeface.createFromAsset(activity.getAssets(), "font3.ttf"));
		// Checks that font3 and font1 measure differently; otherwise the checks below could pass
		// with the wrong font.
		assertNotEquals(widthIn(Typeface.createFromAsset(activity.getAssets(), "font1.ttf")), mono, 0.01f);
		assertEquals(mono, widthIn(activity.stickerText.getTypeface()), 0.01f);
		assertEquals(mono, widthIn(PhotoActivity.getTextInput(activity).getTypeface()), 0.01f);
	}

	@Test
	public void colourButtonTakesTheNextColourEachTap() throws IOException {
		PhotoActivity activity = open();
		click(activity, R.id.imgEditText);
		// 0 is transparent black, which is not in the palette, so the first tap must change it
		// too.
		int last = 0;
		for (int tap = 0; tap < 2; tap++) {
			activity.colorButton.performClick();
			int color = PhotoActivity.getTextInput(activity).getCurrentTextColor();
			assertNotEquals(last, color);
			assertEquals(color, activity.stickerText.getCurrentTextColor());
			assertEquals(color, ((ColorDrawable) activity.colorButton.getBackground()).getColor());
			last = color;
		}
	}

	@Test
	public void okAddsTheTextStickerOnlyWithTextAndCancelAddsNothing() throws IOException {
		PhotoActivity activity = open();
		FrameLayout frame = PhotoActivity.getFrameLayout(activity);
		click(activity, R.id.imgEditText);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With the input empty, OK shows a toast and the dialog stays open.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		PhotoActivity.getTextInput(activity).setText("Woof");
		activity.colorButton.performClick();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// Child 1 is the first view after the photo, which is the text sticker just added.
		StickerTextView sticker = (StickerTextView) frame.getChildAt(1);
		assertEquals("Woof", sticker.getText().toString());
		assertEquals(PhotoActivity.getTextInput(activity).getCurrentTextColor(), sticker.getCurrentTextColor());
		assertSame(PhotoActivity.getTextInput(activity).getTypeface(), sticker.getTypeface());

		click(activity, R.id.imgEditText);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, frame.getChildCount());
	}
}
