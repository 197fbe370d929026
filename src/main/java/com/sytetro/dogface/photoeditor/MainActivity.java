/*
 * Serves as the home screen that gets a photo for the editor, either from the camera or from the
 * gallery, and hands its file path to PhotoActivity. A camera capture first reserves a timestamped
 * file in a "Dog Face" folder under the public Pictures directory. Its URI is kept in imageUri,
 * saved across recreation, and read back when the camera returns. A gallery pick is resolved to a
 * file path through the media store. Both routes start PhotoActivity with a "check" extra that
 * tells it which path extra to read and how to shrink the image. The screen also shows a banner ad
 * and store links, and keeps the camera button disabled until camera permission is granted.
 */
package com.sytetro.dogface.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * Capture target, set by captureImage before the camera starts and read by openPhotoActivity
	 * after RESULT_OK; onSaveInstanceState and onCreate carry it across recreation.
	 */
	private Uri imageUri;
	/**
	 * Shared by both store buttons; it holds whichever intent was started last.
	 */
	Intent storeIntent;
	private TextView titleView;
	private Button cameraButton, galleryButton, rateAppsButton, moreAppsButton;
	private AdView adView;
	/**
	 * Builds a path only; the camera app writes the file later. Type 1 gives an IMG_ .jpg name and
	 * type 2 a VID_ .mp4 name. Any other type, or a folder that neither exists nor can be made,
	 * gives null. The name has one-second resolution, so two calls in the same second get the same
	 * path.
	 */
	private static  File createMediaFile(int type) {
		File mediaFile = null;
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Dog Face");
		// mkdirs returns false for a folder that already exists, so exists() is checked first to
		// keep that case from looking like a failure.
		if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.getDefault()).format(new Date());

			if (type == MEDIA_TYPE_IMAGE) {// If type = 1 then create a media file for image
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "IMG_" + timeStamp + ".jpg");
			} else if (type == 2) {// If type = 2 then create a media file
									// for video
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "VID_" + timeStamp + ".mp4");
			}
		}

		return mediaFile;
	}

	/**
	 * Sends the path of the file URI with "nocheck", so PhotoActivity decodes it at a fixed 1/8
	 * sample size. A null imageUri throws at getPath; the exception is only printed and no editor
	 * opens.
	 */
	private void openPhotoActivity() {
		try {
			String url = imageUri.getPath();
			String check = "nocheck";
			Intent i = new Intent(this, PhotoActivity.class);
			i.putExtra("check", check);
			i.putExtra("urlCamera", url);
			startActivity(i);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	
	// Capturing Camera Image will launch camera app request image capture
	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The target is stored in the field before the camera starts, because onActivityResult
		// reads it from here rather than from the result intent.
		imageUri = getOutputUri(MEDIA_TYPE_IMAGE);
		if (imageUri == null) {
			Toast.makeText(getApplicationContext(),
					"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 100 lets onActivityResult tell this result from a gallery pick, which uses
		// 3.
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	public final static int MEDIA_TYPE_IMAGE = 1;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final int GALLERY = 3;

	/**
	 * Returns null when createMediaFile finds no file to capture to.
	 */
	public Uri getOutputUri(int type) {
		File mediaFile = MainActivity.createMediaFile(type);
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	// photo from gallery
	public void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// successfully captured the image
				openPhotoActivity();
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled Image capture
				Toast.makeText(getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT)
						.show();
			} else {
				// failed to capture image
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		}

		// A cancelled pick or null data does nothing. The picked URI is turned into a file path
		// through the DATA column because PhotoActivity decodes from a path, not from a URI; an
		// image with no row or no path there opens no editor.
		if (requestCode == GALLERY) {
			// let's process the image
            if (resultCode == RESULT_OK && data != null) {
                Uri sourceUri = data.getData();
                // Get the String of the path
                String[] filePath = {MediaStore.Images.Media.DATA};
                // The projection asks only for the DATA column, which holds the image's file path.
                Cursor c = getContentResolver().query(sourceUri, filePath,null,null,null);
                // moveToFirst is false when the query matched no row, and picPath then stays null.
                boolean found = c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picPath = found ? c.getString(columnIndex) : null;
                Intent i = new Intent(this, PhotoActivity.class);
                // "check" makes PhotoActivity read "urlSdcard" and shrink it only while both
                // sides stay 640 or more.
                String check1 = "check";
                i.putExtra("check", check1);
                i.putExtra("urlSdcard",picPath);
                if (picPath != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "No Image",
                            Toast.LENGTH_LONG).show();
                }
                // The cursor is closed on both branches, after the path has been copied out.
                c.close();


            } 
		}

	}

	/**
	 * Button click event
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnCamera:
			// capture picture
			captureImage();
			break;
		case R.id.btnGallery:
			pickImage();
			break;
		case R.id.btnRateApps:
			// The market: scheme needs a store app. Without one, startActivity throws
			// ActivityNotFoundException and the same page is opened as a web link instead.
			try {
				storeIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.sytetro.dogface.photoeditor"));
				startActivity(storeIntent);
			} catch (ActivityNotFoundException e) {
				storeIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.sytetro.dogface.photoeditor"));
				startActivity(storeIntent);
			}
			break;
		case R.id.btnMoreApps:
			// Same store-app-then-web fallback as the rate button, pointed at a publisher search.
			try {
				storeIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:minatodev"));
				startActivity(storeIntent);
			} catch (ActivityNotFoundException e) {
				storeIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/search?q=pub:minatodev"));
				startActivity(storeIntent);
			}
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The capture URI is restored before anything else, so a camera result that arrives after
		// recreation still finds its file.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// text viewers
		titleView = (TextView) findViewById(R.id.toolbar_title);
		titleView.setText("Dog Face Swap");
		// The font is loaded from the app's assets; the asset name must match exactly.
		Typeface type = Typeface.createFromAsset(getAssets(), "font5.ttf");
		titleView.setTypeface(type);
		// button camera & gallery
		cameraButton = (Button) findViewById(R.id.btnCamera);
		galleryButton = (Button) findViewById(R.id.btnGallery);
		moreAppsButton = (Button) findViewById(R.id.btnMoreApps);
		rateAppsButton = (Button) findViewById(R.id.btnRateApps);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		moreAppsButton.setOnClickListener(this);
		rateAppsButton.setOnClickListener(this);
		// Only CAMERA is checked, but both CAMERA and storage write are requested under code 0.
		// The camera button stays disabled until both are granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			cameraButton.setEnabled(false);
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
		}

	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			// Releasing the ad view here stops it from holding resources after the screen is gone.
			adView.destroy();
		}
		super.onDestroy();
	}

	// Keeps the capture file for onActivityResult if the system recreates this screen meanwhile.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onPause() {
		// Pause.
		if (adView != null) {
			// The banner is paused before super.onPause and resumed after super.onResume, so it
			// runs only while the screen is active.
			adView.pause();
		}
		super.onPause();
	}

	

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		// Re-enables the camera button only when both results, in the order requested (camera,
		// then storage), are granted. A denial leaves the button disabled for the life of this
		// screen.
		if (requestCode == 0) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED)
				cameraButton.setEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

}
