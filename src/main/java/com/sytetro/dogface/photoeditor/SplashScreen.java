/*
 * Shows a splash layout with a progress bar while an interstitial ad loads. After a fixed delay,
 * SplashRunnable runs on the main thread. A Handler holds that pending runnable, and onDestroy
 * clears it.
 */
package com.sytetro.dogface.photoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.SplashRunnable;

public class SplashScreen extends Activity {
	/**
	 * Delay in milliseconds, so the runnable runs six seconds after onCreate.
	 */
	private static int delayMillis = 6000;
	private ProgressBar progressBar;
	private Handler handler;
	InterstitialAd interstitialAd;

	public static  ProgressBar getProgressBar(SplashScreen obj) {
		return obj.progressBar;
	}

	private void showInterstitial() {
		// Show the ad if it's ready.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Static wrapper so code outside the class can reach the private showInterstitial.
	 */
	public static void showInterstitialAd(SplashScreen obj){
		obj.showInterstitial();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		interstitialAd = new InterstitialAd(SplashScreen.this);
		interstitialAd.setAdUnitId(this.getString(R.string.interstitial_full_screen));
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		handler = new Handler();
		// The Handler is made on the main thread, so the runnable runs there after the delay.
		handler.postDelayed(new SplashRunnable(this), delayMillis);
	}

	// A splash left before its delay ends opens no main screen.
	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message on this handler, including the
		// queued SplashRunnable.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
