// Stand-in for the ad service's SDK (not served here): only what AndroidGame calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that reports loaded on the main looper after loadAd, or failed when the device
 * has no network, and, when shown, opened and then closed; nothing is fetched or drawn.
 */
public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private AdListener listener = new AdListener() {
	};

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		handler.post(new Runnable() {
			public void run() {
				if (online)
					listener.onAdLoaded();
				else
					listener.onAdFailedToLoad(2); // network error
			}
		});
	}

	public void show() {
		listener.onAdOpened();
		handler.post(new Runnable() {
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
