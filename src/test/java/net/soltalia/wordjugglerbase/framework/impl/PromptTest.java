/*
 * Tests the free edition's rate and upgrade prompts and its ads. Seeding the two preference files
 * sets a launch count and a first-launch time, and each test then checks whether the prompt shows,
 * which market page its buttons open and what they store. Either the free MainActivity is started
 * through the GameTest helpers, or the static app_launched methods are called on a bare Activity.
 * The ad tests wait on the game's interstitial flags, which the ad classes set through callbacks
 * posted to the main looper.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.ads.AdView;

import net.soltalia.wordjugglerbase.HelpScreen;
import net.soltalia.wordjugglerbase.MainMenuScreen;
import net.soltalia.wordjugglerfree.AppRater;
import net.soltalia.wordjugglerfree.AppUpgrader;
import net.soltalia.wordjugglerfree.MainActivity;

/**
 * The free edition's launch prompts and ads.
 */
public class PromptTest extends GameTest {
	/**
	 * Milliseconds in a day, 86,400,000; as a long, days * DAY cannot overflow (50 days is
	 * 4,320,000,000 ms).
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Mode 0 is Context.MODE_PRIVATE, the same file the prompts open by these names.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/**
	 * Makes the next app_launched see count launches so far and a first launch days ago; commit
	 * writes at once, so the value is there before the prompt reads it.
	 */
	private static void launched(String name, long count, long days) {
		prefs(name).edit().putLong("launch_count", count)
				.putLong("date_firstlaunch", System.currentTimeMillis() - days * DAY).commit();
	}

	/**
	 * AlertDialog buttons hand their click to a handler on the main looper, so the looper is idled
	 * to run the listener and its preference writes before the caller asserts.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search of the view tree for a Button whose trimmed text equals text; returns the
	 * first match in child order, or null. It lets the tests reach the upgrade dialog's buttons,
	 * which are read from a plain Dialog and not from an AlertDialog.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().trim().equals(text))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void ratePromptOpensTheMarketPageOfThisApp() {
		// Four launches over three days are enough for the rate prompt, as the next test pins
		// down.
		launched("apprater", 4, 3);
		start(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// the upgrade prompt was not tried at this launch
		assertEquals(0, prefs("appupgrader").getLong("launch_count", 0));
		// The positive button opens this app's own market page and also marks the prompt as never
		// to show again.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=net.soltalia.wordjugglerfree", market.getDataString());
		assertTrue(prefs("apprater").getBoolean("dontshowagain", false));
	}

	@Test
	public void ratePromptWaitsForLaunchesAndDaysAndObeysItsButtons() {
		// A bare Activity is enough, since app_launched only needs a context to read preferences
		// and to show its dialog.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Fresh preferences: the first four launches never prompt.
		for (int i = 0; i < 4; i++)
			assertFalse(AppRater.app_launched(activity));
		// Four launches but only two days is still too early; three days is enough.
		launched("apprater", 4, 2);
		assertFalse(AppRater.app_launched(activity));
		launched("apprater", 4, 3);
		assertTrue(AppRater.app_launched(activity));
		// later: the days are counted again from now, the launches are kept
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(AppRater.app_launched(activity));
		// Four launches were stored before the two calls, so the count of 6 shows that each
		// app_launched adds one, including the call that showed the prompt.
		assertEquals(6, prefs("apprater").getLong("launch_count", 0));
		launched("apprater", 6, 3);
		assertTrue(AppRater.app_launched(activity));
		// The negative button turns the prompt off for good: even 50 launches over 50 days bring
		// nothing back, and no market page was opened.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		launched("apprater", 50, 50);
		assertFalse(AppRater.app_launched(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void upgradePromptShowsWhenTheRatePromptDidNot() {
		// With the rate prompt turned off, the upgrader is the one that may show at launch.
		prefs("apprater").edit().putBoolean("dontshowagain", true).commit();
		launched("appupgrader", 5, 4);
		start(MainActivity.class);
		// With 5 stored launches the first start shows nothing, while the second start does; the
		// next test shows that 6 stored launches over 4 days are enough.
		assertNull(ShadowDialog.getLatestDialog());
		// The first activity is ended before a new one is started from the same preferences.
		controller.pause().stop().destroy();

		start(MainActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Upgrade opens the paid edition's market page, closes the dialog and records the version
		// it was shown in.
		button(dialog.getWindow().getDecorView(), "Upgrade").performClick();
		assertEquals("market://details?id=net.soltalia.wordjugglerpaid", shadowOf(game).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
		assertEquals(1, prefs("appupgrader").getInt("shownInVersion", 0));
	}

	@Test
	public void upgradePromptWaitsForDaysAndObeysLaterAndNo() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Six launches need more than three days: three days stays quiet, four shows the prompt.
		launched("appupgrader", 6, 3);
		assertFalse(AppUpgrader.app_launched(activity));
		launched("appupgrader", 6, 4);
		assertTrue(AppUpgrader.app_launched(activity));
		// Later keeps the next launch quiet; an 8-launch, 4-day state brings the prompt back.
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Later").performClick();
		assertFalse(AppUpgrader.app_launched(activity));
		launched("appupgrader", 8, 4);
		assertTrue(AppUpgrader.app_launched(activity));
		// No, thanks stops it for good, even at 50 launches over 50 days.
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No, thanks").performClick();
		launched("appupgrader", 50, 50);
		assertFalse(AppUpgrader.app_launched(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void bannerSitsAtTheBottomAndTheInterstitialShowsOnReturnToTheMenu() {
		start(MainActivity.class);
		// The render view and the banner share a RelativeLayout, and the banner is its second
		// child.
		RelativeLayout layout = (RelativeLayout) game.renderView.getParent();
		AdView banner = (AdView) layout.getChildAt(1);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// The banner's bottom edge is the layout's bottom edge, and its height is non-zero because
		// the AdView measures itself as 50 dp times the display density.
		assertEquals(layout.getHeight(), banner.getBottom());
		assertTrue(banner.getHeight() > 0);
		// The interstitial reports loaded through a message on the main looper, so the test waits
		// for it.
		waitFor(() -> game._interstitialLoaded);

		// The tap leads to the help screen, as the wait below checks.
		tap(400, 340);
		waitFor(() -> game.getCurrentScreen() instanceof HelpScreen);
		// the main looper, which would show and close the ad, is not run here
		idle = false;
		tap(60, 60);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		idle = true;
		// Returning to the menu shows the interstitial that was loaded before.
		assertTrue(game.interstitialShowing);
		game.renderView.pause();
		// the menu draws nothing while the ad shows, so the help screen stays in the buffer
		assertFalse(shows(0xE8702A, 300, 80, 300, 80));
		game.renderView.resume();
		// Running the looper again delivers the closed callback; the loaded flag is cleared as
		// well, so each interstitial is shown only once.
		waitFor(() -> !game.interstitialShowing && !game._interstitialLoaded);
		game.renderView.pause();
		// The sampled colour appears once the menu draws again after the ad has closed.
		assertTrue(shows(0xE8702A, 300, 80, 300, 80));
	}

	@Test
	public void anInterstitialThatFailsToLoadIsLoadedAgainOnTheNextScreen() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(connectivity);
		// With no active network, the interstitial's loadAd posts a failed load and not a loaded
		// one.
		network.setActiveNetworkInfo(null);
		start(MainActivity.class);
		assertFalse(game._interstitialLoaded);
		// The network comes back before the next screen, so the load that the screen change starts
		// succeeds.
		network.setActiveNetworkInfo(online);
		tap(400, 340);
		waitFor(() -> game.getCurrentScreen() instanceof HelpScreen);
		waitFor(() -> game._interstitialLoaded);
	}
}
