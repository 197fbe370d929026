/*
 * Runs the editor screen. It decodes the photo path sent by MainActivity into the bitmap field,
 * rotates it by its EXIF orientation, and shows a 640-wide copy that filters are applied to.
 * Stickers and text sit as child views of frameLayout over the photo, and saving draws that whole
 * frame into a PNG in a "Dog Face" folder on external storage. Static getters and setters that
 * take a PhotoActivity expose private state such as the bitmap, layouts, recyclers, asset names
 * and sticker group. onCreate must bind views and decode the photo before previews, filters or
 * processing run, since they all read bitmap and the bound views.
 */
package com.sytetro.dogface.photoeditor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sytetro.dogface.photoeditor.sticker.StickerTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CancelClickListener;
import unnamed.ColorClickListener;
import unnamed.DisplayClickListener;
import unnamed.DisplayFocusListener;
import unnamed.Filter;
import unnamed.FilterCallback;
import unnamed.FontAdapter;
import unnamed.FontSelectedListener;
import unnamed.ImageProcessingCallback;
import unnamed.ImageProcessingTask;
import unnamed.OkClickListener;
import unnamed.RecyclerItemClickListener;
import unnamed.StickerClickListener;
import unnamed.StickerGroupAdapter;
import unnamed.StickerGroupClickListener;
import unnamed.StickerItem;
import unnamed.ThumbnailsLoader;

public class PhotoActivity extends Activity implements View.OnClickListener,
		FilterCallback {
	private LinearLayout saveLayout, stickerGroupLayout, stickerContentLayout,
			filterLayout;
	public String[] fontFiles;
	public List stickers = new ArrayList();
	public List items = new ArrayList();
	private AdView adView;
	private EditText textInput;
	private FrameLayout frameLayout;
	private ImageView stickerButton, shareButton, editTextButton, backButton,
			deleteButton, filterButton;
	private ImageView saveButton;
	private Button okButton, cancelButton;
	public String text; // text asign from EditText on dialogEditText
	private RecyclerView stickerRecycler, gridRecycler, filterRecycler;
	// for filter image
	private ImageView displayView;
	/**
	 * The full decoded and rotated photo. In this class it is assigned only in onCreate, so every
	 * filter and preview starts from the unfiltered photo.
	 */
	private Bitmap bitmap;
	private TextView titleView;
	Spinner textStyleSpinner;
	InterstitialAd interstitialAd;
	// for sticker
	private int stickerGroup;
	public StickerTextView stickerText;
	static {
		System.loadLibrary("NativeImageProcessor");
	}

	String imagePath;
	private String fileName;
	/**
	 * Set by each saveImage call before the write. The share action reads it only after saveImage
	 * returned non-null.
	 */
	private File savedFile;
	/**
	 * The ten StickerItem entries built in onCreate, one per sticker group drawable, shared with
	 * the group adapter.
	 */
	private ArrayList thumbnails;
	public StickerItem currentItem;
	private String[] assetNames;// use for store image names of assets

    /**
     * Returns the value it stored, so a caller can set and read in one expression.
     */
    public static int setStickerGroup(PhotoActivity obj,int group){
        obj.stickerGroup = group;
        return obj.stickerGroup;
    }

    /**
     * Maps the EXIF orientation tag to the degrees passed to Matrix.postRotate: 6 gives 90, 3
     * gives 180 and 8 gives 270. Mirrored orientations, a missing tag or a read IOException all
     * give 0.
     */
    public static int getExifRotation(String imgPath) {
        try {
            File imgFile = new File(imgPath);
            ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());

            int rotation = exif
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

            int rotationInDegrees = 0;

            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    rotationInDegrees = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationInDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationInDegrees = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default: {
                    rotationInDegrees = 0;
                    break;
                }
            }

            return rotationInDegrees;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static ArrayList getThumbnails(PhotoActivity obj){
        return obj.thumbnails;
    }
    /**
     * Static entry so code outside the class can start processing with the private runProcessing.
     */
    public static void processImage(PhotoActivity obj,boolean show){
        obj.runProcessing(show);
    }

	/**
	 * Passes stickerGroup as it is at call time; a later setStickerGroup does not affect a task
	 * already started.
	 */
	private void runProcessing(boolean show) {

		(new ImageProcessingTask(this, stickerGroup, show,
				new ImageProcessingCallback(
						this))).start();

	}

	public static String[] setAssetNames(PhotoActivity obj, String[] names) {
		obj.assetNames = names;
		return obj.assetNames;
	}

	public static  String[] getAssetNames(PhotoActivity obj) {
		return obj.assetNames;
	}

	public static  LinearLayout getStickerContentLayout(PhotoActivity obj) {
		return obj.stickerContentLayout;
	}

	public static  RecyclerView getGridRecycler(PhotoActivity obj){
		return obj.gridRecycler;
	}

	/**
	 * Shows nothing when the ad has not finished loading, so leaving soon after opening shows no
	 * ad.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	public static FrameLayout getFrameLayout(PhotoActivity obj){
        return obj.frameLayout;
    }

	// show image filter
	private void loadImagePreview() {
		// The preview and every filter use a copy 640 wide, scaled without filtering and keeping
		// aspect ratio, so a 500x375 image becomes 640x480.
		displayView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 640,
				640 * bitmap.getHeight() / bitmap.getWidth(), false));
		// The filter strip is set up only after the preview, so its thumbnails come from a screen
		// that already has a photo.
		setupFilterList();

	}

	public static LinearLayout getSaveLayout(PhotoActivity obj) {
		return obj.saveLayout;
	}

	private void setupFilterList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// Filters scroll sideways, starting from the first one.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		layoutManager.scrollToPosition(0);
		filterRecycler.setLayoutManager(layoutManager);
		filterRecycler.setHasFixedSize(true);
		loadThumbnails();

	}

	public static LinearLayout getStickerGroupLayout(PhotoActivity obj) {
		return obj.stickerGroupLayout;
	}

	private void loadThumbnails() {

		Application application = getApplication();
		Handler handle = new Handler();

		// Posting to a Handler made on the main thread queues the loader instead of running it
		// now. It runs after the current work, such as onCreate, returns.
		handle.post(new ThumbnailsLoader(this, application));

	}

	public static EditText getTextInput(PhotoActivity obj) {
		return obj.textInput;
	}

	public static Bitmap getBitmap(PhotoActivity obj) {
		return obj.bitmap;
	}

	public static RecyclerView getFilterRecycler(PhotoActivity obj) {
		return obj.filterRecycler;
	}

	/**
	 * Initialize all of Imageviews and LinearLayouts
	 */
	public void bindViews() {
		stickerButton = (ImageView) findViewById(R.id.imgSticker);
		editTextButton = (ImageView) findViewById(R.id.imgEditText);
		backButton = (ImageView) findViewById(R.id.imgBack);
		displayView = (ImageView) findViewById(R.id.imgDisplay);
		shareButton = (ImageView) findViewById(R.id.imgShare);
		saveButton = (ImageView) findViewById(R.id.imgSave);
		deleteButton = (ImageView) findViewById(R.id.imgDelete);
		filterButton = (ImageView) findViewById(R.id.imgFilter);
		frameLayout = (FrameLayout) findViewById(R.id.lnFrame);
		saveLayout = (LinearLayout) findViewById(R.id.lnSave);
		stickerGroupLayout = (LinearLayout) findViewById(R.id.lnStickerGroup);
		stickerContentLayout = (LinearLayout) findViewById(R.id.lnStickerContent);
		filterLayout = (LinearLayout) findViewById(R.id.lnFilter);
		stickerRecycler = (RecyclerView) findViewById(R.id.recycler_view);
		gridRecycler = (RecyclerView) findViewById(R.id.recycler_grid);

		filterRecycler = (RecyclerView) findViewById(R.id.re_filter);
		// Every button routes to onClick, which tells them apart by view id.
		stickerButton.setOnClickListener(this);
		editTextButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);

	}

	/**
	 * Each filter is applied to a fresh 640-wide copy of bitmap, so filters do not stack. Choosing
	 * two filters in a row shows only the second.
	 */
	@Override
	public void onFilterClick(Filter filter) {
		displayView.setImageBitmap(filter.processFilter(Bitmap
				.createScaledBitmap(bitmap, 640,
						640 * bitmap.getHeight() / bitmap.getWidth(), false)

		));

	}

	/**
	 * Draws frameLayout (photo plus stickers and text) at its current on-screen size, so it must
	 * run after layout; createBitmap rejects a zero width or height. It draws into a bitmap of its
	 * own, so later filters still work on the photo alone. Returns null when nothing was written.
	 */
	public String saveImage() {
        // The current time in milliseconds names the file, so saves made a moment apart do not
        // overwrite each other.
        Calendar c = Calendar.getInstance();

		// The target bitmap matches the frame's on-screen pixel size, so a 1080x1350 frame saves
		// as a 1080x1350 PNG.
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(
				Bitmap.createBitmap(frameLayout.getWidth(),
						frameLayout.getHeight(), Bitmap.Config.ARGB_8888),
				frameLayout.getWidth(), frameLayout.getHeight());

		Canvas canvas = new Canvas(bitmap);
		// Drawing the frame rather than bitmap captures the photo together with every sticker and
		// text view stacked on it.
		frameLayout.draw(canvas);
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "Dog Face" + "/";
		File dir = new File(path);
		// mkdirs returns false for an existing folder, which is harmless. A folder that cannot be
		// made makes the stream fail instead, and the catch then returns null.
		dir.mkdirs();
		fileName = "image" + c.getTimeInMillis() + ".png";
		savedFile = new File(dir, fileName);
		try (FileOutputStream fout = new FileOutputStream(savedFile)) {
			// A false return from compress is turned into an exception, so the failure toast and
			// the null return cover it too.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout))
				throw new IOException("Not written: " + savedFile);
			fout.flush();
			Toast.makeText(getApplicationContext(),
					"Image Saved to SD Card", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Sorry! Failed to save image", Toast.LENGTH_LONG).show();
			return null;
		}

		return fileName;

	}

	/**
	 * Builds a new, non-cancelable dialog on every call, so only its OK or Cancel button closes
	 * it. Each call also replaces stickerText, textInput and colorButton with this dialog's
	 * objects.
	 */
	public void showTextDialog() {
		final Dialog dialog = new Dialog(PhotoActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog_edittext);
		dialog.setCancelable(false);
		textInput = (EditText) dialog.findViewById(R.id.edtColor);
		dialog.setTitle("Text Appearance");
		dialog.show();
		stickerText = new StickerTextView(PhotoActivity.this);
		// Font file names the spinner offers; each must exist in the assets under exactly this
		// name.
		fontFiles = new String[]{"font1.ttf","font2.ttf","font3.ttf","font4.ttf","font5.ttf","font6.ttf","font7.ttf","font8.TTF"};
		// Spinner
		textStyleSpinner = (Spinner) dialog.findViewById(R.id.spinner_text_style);
		// Application of the Array to the Spinner
		FontAdapter spinnerArrayAdapter = new FontAdapter(this,getApplicationContext(), R.layout.spinner_row, fontFiles);
		textStyleSpinner.setAdapter(spinnerArrayAdapter);

		textStyleSpinner.setOnItemSelectedListener(new FontSelectedListener(this));

		// initialize Color button
		colorButton = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);
		okButton = (Button) dialog.findViewById(R.id.btn_ok);
		cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		colorButton.setOnClickListener(new ColorClickListener(this));
		okButton.setOnClickListener(new OkClickListener(this, dialog));
		cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
	}

	public ImageButton colorButton;

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the screen first, and the interstitial is then shown if it
		// has loaded.
		super.onBackPressed();
		showInterstitial();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgBack:
			showInterstitial();
			stickerContentLayout.setVisibility(LinearLayout.GONE);
			PhotoActivity.this.finish();
			break;
		case R.id.imgDelete:
			stickerContentLayout.setVisibility(LinearLayout.GONE);
			// remove all childs when touch delete button, except background
			for (int i = frameLayout.getChildCount() - 1; i >= 1; i--) {
				frameLayout.removeViewAt(i);
			}
			break;
		case R.id.imgSticker:
			stickerGroupLayout.setVisibility(LinearLayout.VISIBLE);
			filterLayout.setVisibility(LinearLayout.GONE);
			break;
		case R.id.imgFilter:
			filterLayout.setVisibility(LinearLayout.VISIBLE);
			stickerGroupLayout.setVisibility(LinearLayout.GONE);
			stickerContentLayout.setVisibility(LinearLayout.GONE);

			break;
		case R.id.imgEditText:
			showTextDialog();
			stickerContentLayout.setVisibility(LinearLayout.GONE);
			break;
		case R.id.imgShare:
			stickerContentLayout.setVisibility(LinearLayout.GONE);
			// A failed save stops the share here, so the chooser never gets the path of a file
			// that was not written.
			if (saveImage() == null) {
				break;
			}
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// Shares a file: URI that points at the PNG just saved.
			Uri uri = Uri.fromFile(savedFile);
			intent.setType("image/*");
			intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

			startActivity(Intent.createChooser(intent, "Share image using"));
			break;
		case R.id.imgSave:
			stickerContentLayout.setVisibility(LinearLayout.GONE);
			saveImage();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// hide title bar
		getWindow().setFlags(// run on full screen
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Title and fullscreen flags are set before setContentView, which they must precede.
		setContentView(R.layout.acitivity_photo);
		// BIND VIEW
		bindViews();

		// ADVIEW
		adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The interstitial starts loading now so it may be ready by the time the user leaves.
		interstitialAd = new InterstitialAd(PhotoActivity.this);
		interstitialAd.setAdUnitId(this.getString(R.string.interstitial_full_screen));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);

		// set font for Text View
		titleView = (TextView) findViewById(R.id.tvTitle);

		titleView.setText("Dog Face Swap");
		Typeface type = Typeface.createFromAsset(
				this.getAssets(), "font5.ttf");
		titleView.setTypeface(type);

		// ids and drawables pair up by index, so both arrays must keep the same length.
		int[] ids = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		int[] drawables = { R.drawable.mot, R.drawable.hai, R.drawable.ba,
				R.drawable.bon, R.drawable.nam, R.drawable.sau,
				R.drawable.bay, R.drawable.tam, R.drawable.chin,
				R.drawable.muoi };
		thumbnails = new ArrayList<>();
		for (int i = 0; i < drawables.length; i++) {
			StickerItem item = new StickerItem();
			item.setImageResource(drawables[i]);
			item.setId(ids[i]);
			thumbnails.add(item);
		}

		StickerGroupAdapter adpStickers = new StickerGroupAdapter(getApplicationContext(), thumbnails);

		// HORIZONTAL RecyclerView
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

		stickerRecycler.setLayoutManager(layoutManager);

		stickerRecycler.setAdapter(adpStickers);
		// Get list of sticker to a string list

		try {
			// Lists the names at the root of the assets folder for the sticker code. On an
			// IOException assetNames stays null.
			assetNames = getAssets().list("");
			Log.e("SIZE", "" + assetNames.length);
			for (String string : assetNames) {
				Log.v("names", string);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A tap on a group in the horizontal strip goes to StickerGroupClickListener; taps in the
		// grid below go to StickerClickListener.
		stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(
				getApplicationContext(), stickerRecycler,
				new StickerGroupClickListener(
						this)));

		gridRecycler.addOnItemTouchListener(new RecyclerItemClickListener(
				getApplicationContext(), gridRecycler,
				new StickerClickListener(
						this)));

		Intent newPhoto = getIntent();
		String check = newPhoto.getStringExtra("check");
		// "check" marks a gallery path and "nocheck" a camera path; both values come from
		// MainActivity.
		if (check.equals("check")) {
			imagePath = newPhoto.getStringExtra("urlSdcard");
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile reads only the width and height into o and
			// builds no pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, o);
			// Shrinks it while both sides stay at least 640, the width the editor shows.
			o.inSampleSize = Math.min(o.outWidth, o.outHeight) / 640;
			o.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imagePath, o);
		}
		if (check.equals("nocheck")) {
			imagePath = newPhoto.getStringExtra("urlCamera");
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Decodes at 1/8 of each dimension, so a 4000x3000 capture becomes 500x375.
			o.inSampleSize = 8;
            bitmap = BitmapFactory.decodeFile(imagePath,o);
		}

		// The bitmap field takes the rotated photo that previews and filters use. A null bitmap only
		// shows a toast.
		if (bitmap != null) {
            Matrix matrix = new Matrix();
            // EXIF is read from the file on disk, because a decoded Bitmap carries no orientation.
            matrix.postRotate(getExifRotation(imagePath));
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
			// rotate the photo according to its EXIF orientation
			displayView.setImageBitmap(bitmap);
		} else {
			Toast.makeText(getApplicationContext(), "No Image",
					Toast.LENGTH_LONG).show();
		}

		stickerContentLayout = (LinearLayout) findViewById(R.id.lnStickerContent);
		// Click and focus on the photo are handled by listener objects that get this activity.
		displayView.setOnClickListener(
				new DisplayClickListener(this));
		displayView.setOnFocusChangeListener(
				new DisplayFocusListener(this));
		// load image for first display
		if (bitmap != null) {
			// The preview is built only after a successful decode, because it divides by the
			// bitmap's width.
			loadImagePreview();
		}
	}
}
