// Stand-in for the ad service's SDK (not served here): only what AndroidGame calls.
package com.google.android.gms.ads;

/**
 * Hears what an ad does; every callback does nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
