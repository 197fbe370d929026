package unnamed;

import android.content.Intent;
import android.view.View;

import com.sytetro.dogface.photoeditor.MainActivity;
import com.sytetro.dogface.photoeditor.SplashScreen;

/**
 * Ends the splash: hides the progress bar, shows the interstitial if it is loaded, starts the
 * main screen and finishes the splash.
 */
public class SplashRunnable implements Runnable {
	private final SplashScreen splash;

	public SplashRunnable(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		SplashScreen.getProgressBar(splash).setVisibility(View.GONE);
		SplashScreen.showInterstitialAd(splash);
		splash.startActivity(new Intent(splash, MainActivity.class));
		splash.finish();
	}
}
