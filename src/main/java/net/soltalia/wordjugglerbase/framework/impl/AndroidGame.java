/*
 * Activity that builds the game runtime. onCreate allocates a fixed-size RGB_565 frame buffer,
 * wires graphics, input, file, audio and preference helpers around it, takes the start screen and
 * optionally places a bottom banner ad over the render view. The screen field is shared state:
 * onResume, onPause and setScreen drive its resume, pause and dispose, and setScreen swaps it for
 * a new one. Interstitial ads start loading from setScreen on the UI thread, tracked by two flags.
 * A loaded one is shown when switching to MainMenuScreen from any screen other than LoadingScreen.
 * Subclasses supply the start screen and both ad unit ids.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.soltalia.wordjugglerbase.LoadingScreen;
import net.soltalia.wordjugglerbase.MainMenuScreen;
import net.soltalia.wordjugglerbase.framework.IAudio;
import net.soltalia.wordjugglerbase.framework.IFileIO;
import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IInput;
import net.soltalia.wordjugglerbase.framework.IScreen;
import net.soltalia.wordjugglerbase.util.Logger;
import net.soltalia.wordjugglerbase.util.PreferencesHelper;

public abstract class AndroidGame extends Activity implements IGame {
	AndroidFastRenderView renderView;
	IGraphics graphics;
	IAudio audio;
	IInput input;
	IFileIO fileIO;
	/**
	 * Active screen; after onCreate it is replaced only by setScreen.
	 */
	IScreen screen;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so the two calls must
	 * stay paired.
	 */
	PowerManager.WakeLock wakeLock;
	static Logger l = new Logger("AndroidGame");
	PreferencesHelper _preferencesHelper;
	/**
	 * Created on the first initInterstitial call with an id, then reused for every later load.
	 */
	protected InterstitialAd interstitial;
	/**
	 * Set by onAdLoaded and cleared once the ad is shown. Together with _interstitialLoading it
	 * decides in setScreen whether a new load starts.
	 */
	protected boolean _interstitialLoaded;
	protected boolean _interstitialLoading;
	/**
	 * Set to true before show and in onAdOpened, back to false in onAdClosed.
	 */
	public boolean interstitialShowing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView call, which comes later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The frame buffer has a fixed size, 800 by 533 in landscape or 533 by 800 in portrait,
		// whatever the display resolution.
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int frameBufferWidth = isLandscape ? 800 : 533;
		int frameBufferHeight = isLandscape ? 533 : 800;
		Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth,
				frameBufferHeight, Bitmap.Config.RGB_565);

		// Ratio of frame buffer size to display size, passed to AndroidInput. For example, a
		// 1600-pixel-wide landscape display gives scaleX = 800 / 1600 = 0.5.
		float scaleX = (float) frameBufferWidth
				/ getWindowManager().getDefaultDisplay().getWidth();
		float scaleY = (float) frameBufferHeight
				/ getWindowManager().getDefaultDisplay().getHeight();

		// Created before getStartScreen runs, so getPreferencesHelper already returns it while the
		// start screen is built.
		_preferencesHelper = new PreferencesHelper(this);
		
		// The render view and the graphics object receive the same frame buffer bitmap.
		renderView = new AndroidFastRenderView(this, frameBuffer);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		fileIO = new AndroidFileIO(getAssets());
		audio = new AndroidAudio(this);
		input = new AndroidInput(this, renderView, scaleX, scaleY);
		// Assigned directly rather than through setScreen, so no ad load starts and no previous
		// screen is paused or disposed.
		screen = getStartScreen();

		// A non-empty banner id wraps the render view with a banner; an empty one shows the render
		// view alone. getAdMobEnabled must not return null, because length() is called on it.
		String AdMobKey = getAdMobEnabled();
		if (AdMobKey.length() > 0) {
			CreatePanelWithAdMob(renderView, AdMobKey);
		} else
			setContentView(renderView);
		
		// A full wake lock keeps the screen on while the game is in the foreground.
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"GLGame");
	}

	/**
	 * Does nothing when the interstitial id is null or empty. Otherwise it creates the ad once,
	 * marks it loading and starts a load. The listener then updates the flags asynchronously.
	 * setScreen calls this on the UI thread.
	 */
	private void initInterstitial() {

		String AdMobInterstitialId = getAdMobInterstitalEnabled();
		if (AdMobInterstitialId != null && AdMobInterstitialId.length() > 0) {
			if (interstitial == null) {
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(AdMobInterstitialId);
			}
			AdRequest adRequest = new AdRequest.Builder().build();
			// Flags are set before loadAd so that a second setScreen does not start a parallel
			// load.
			_interstitialLoaded = false;
			_interstitialLoading = true;
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					l.d("onAdLoaded","Ad Loaded.");
					// This callback and onAdFailedToLoad clear _interstitialLoading, so no new load
					// starts while one is running.
					_interstitialLoaded = true;
					_interstitialLoading = false;
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					l.d("onAdFailedToLoad","Ad failed to load: " + errorCode);
					// The next setScreen starts a new load.
					_interstitialLoading = false;
				}

				@Override
				public void onAdClosed() {
					l.d("onAdClosed","Ad Closed.");
					interstitialShowing = false;
				}
				
				@Override
				public void onAdOpened() {
					l.d("onAdOpened","Ad Opened.");
					interstitialShowing = true;
				}
			});
		}
	}

	/**
	 * Adds the render view to a RelativeLayout first and the smart banner second, aligned to the
	 * parent's bottom. Being added later, the banner is drawn over the render view. It then
	 * requests a banner ad and makes the layout the content view.
	 */
	private void CreatePanelWithAdMob(AndroidFastRenderView renderView,
			String AdMobKey) {
		AdView adView = new AdView(this);
		adView.setAdUnitId(AdMobKey);
		adView.setAdSize(AdSize.SMART_BANNER);
		RelativeLayout rl = new RelativeLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		rl.setLayoutParams(lp);

		rl.addView(renderView);

		RelativeLayout.LayoutParams lpAdView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		lpAdView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(adView, lpAdView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// A transparent background lets the game show through wherever the banner draws nothing.
		adView.setBackgroundColor(Color.TRANSPARENT);
		setContentView(rl);
	}

	/**
	 * Banner ad unit id; an empty string disables the banner.
	 */
	public abstract String getAdMobEnabled();
	
	/**
	 * Interstitial ad unit id; null or empty disables interstitials.
	 */
	public abstract String getAdMobInterstitalEnabled();

	@Override
	public void onResume() {
		super.onResume();
		wakeLock.acquire();
		screen.resume();
		// The render view resumes last, after the screen; onPause reverses this and pauses it
		// before the screen.
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		wakeLock.release();
		renderView.pause();
		screen.pause();

		// The screen is disposed only when the activity is finishing, not on an ordinary pause.
		if (isFinishing())
			screen.dispose();
	}

	public IInput getInput() {
		return input;
	}

	@Override
	public IFileIO getFileIO() {
		return fileIO;
	}

	@Override
	public IGraphics getGraphics() {
		return graphics;
	}

	@Override
	public IAudio getAudio() {
		return audio;
	}

	public PreferencesHelper getPreferencesHelper() {
		return _preferencesHelper;
	}

	/**
	 * Pauses and disposes the current screen, then resumes the new one and updates it once before
	 * storing it. It may also trigger an interstitial load or show.
	 */
	public void setScreen(IScreen screen) {
		l.d("setScreen", "");
		// A null screen is rejected before any state or ad changes.
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");

		/*
		 * Starts loading an InterstitialAd if none is loading or loaded yet
		 */
		runOnUiThread(new Runnable() {
			public void run() {
				// This check is posted to the UI thread, so it may run after the rest of setScreen
				// has returned.
				if (!_interstitialLoading && !_interstitialLoaded)
					initInterstitial();
			}
		});

		/*
		 * When the MainMenuScreen is set: If the InterstitialAd is loaded,
		 * it is shown. But the Interstitial is only shown, when the
		 * previous screen is not the LoadingScreen
		 */
		if (screen.getClass() == MainMenuScreen.class && this.screen != null
				&& this.screen.getClass() != LoadingScreen.class) {
			l.d("setScreen", "MainMenuScreen, current:" + this.screen.toString());
			// If no ad has loaded yet, the menu opens without one.
			if (_interstitialLoaded) {
				// Set at once, before the posted show runs or onAdOpened fires.
				interstitialShowing = true;
				runOnUiThread(new Runnable() {
					public void run() {
						interstitial.show();
						// Flags are cleared inside the posted runnable, after the load check
						// queued earlier by this same call. The next setScreen therefore starts
						// the fresh load, not this one.
						_interstitialLoading = false;
						_interstitialLoaded = false;
					}
				});
			}
		}
		
		// this.screen is dereferenced here, so it must already hold the start screen from
		// onCreate.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		// The new screen gets one update with zero elapsed time before it is stored.
		screen.update(0);
		// Assigned last, so during the new screen's resume and first update getCurrentScreen still
		// returns the old, disposed screen.
		this.screen = screen;
	}

	public IScreen getCurrentScreen() {
		return screen;
	}

	@Override
	public String getStringRes(int ResourceID) {
		return getString(ResourceID);
	}

	@Override
	public void showShareDialog(String title, String subject, String description) {
		// A plain-text send intent wrapped in a chooser whose heading is title.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, description);
		startActivity(Intent.createChooser(shareIntent, title));
	}

	@Override
	public void showMarket(Uri uri) {
		// Opens the uri with any app that handles ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	@Override
	public void Exit() {
		finish();
	}
}
