/*
 * Main activity of the free edition, built on the shared game framework. At creation it runs the
 * rating prompt and, only when that call returns false, the upgrade prompt, so both never start in
 * one launch. It sets the global game type before returning the loading screen, consumes the back
 * key and supplies ad unit ids to the base class.
 */
package net.soltalia.wordjugglerfree;

import android.os.Bundle;
import android.view.KeyEvent;

import net.soltalia.wordjugglerbase.LoadingScreen;
import net.soltalia.wordjugglerbase.Settings;
import net.soltalia.wordjugglerbase.framework.IScreen;
import net.soltalia.wordjugglerbase.framework.impl.AndroidGame;
import net.soltalia.wordjugglerbase.util.Logger;

public class MainActivity extends AndroidGame {

	static Logger l = new Logger("MainActivity");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean launched = AppRater.app_launched(this);
		l.d("onCreate", "" + launched);

		// The upgrade result is only counted inside AppUpgrader; its return value is ignored here.
		if (!launched) {
			l.d("onCreate", "Launch AppUpgrader");
			AppUpgrader.app_launched(this);
		}
	}

	@Override
	public IScreen getStartScreen() {

		// Set before the loading screen is built, since the shared code reads this static setting.
		Settings.GAMETYPE = Settings.GameType.wordWithVariants;

		return new LoadingScreen(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is clicked
			l.d("onKeyDown", "Back clicked");
			// Returning true consumes back presses, so the framework never handles them.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean getRunInClipArtMode() {
		return false;
	}

	@Override
	public String getAdMobEnabled() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA";
	}

	@Override
	public String getAdMobInterstitalEnabled() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB";
	}	
	
	public String getAdHubEnabled() {
		return "";
	}

}
