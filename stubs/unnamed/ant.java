/*
 * Stand-in for the ad service's interstitial, which is not rebuilt here: nothing is fetched or
 * shown. A load marks it loaded, and a show uses it up.
 */
package unnamed;

import android.content.Context;

public class ant {
	private boolean loaded;

	public ant(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** Loads an ad for the request. */
	public void a(ano request) {
		loaded = true;
	}

	/** Tells whether an ad is loaded. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad. */
	public void b() {
		loaded = false;
	}
}
