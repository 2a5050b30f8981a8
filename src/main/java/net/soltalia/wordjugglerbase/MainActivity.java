/*
 * Entry activity that starts on the loading screen and supplies ad unit ids to the AndroidGame
 * base.
 */
package net.soltalia.wordjugglerbase;

import android.view.KeyEvent;

import net.soltalia.wordjugglerbase.framework.IScreen;
import net.soltalia.wordjugglerbase.framework.impl.AndroidGame;
import net.soltalia.wordjugglerbase.util.Logger;

public class MainActivity extends AndroidGame {
	
	static Logger l = new Logger("MainActivity");

	@Override
    public IScreen getStartScreen() {
        return new LoadingScreen(this);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key marks it handled, so here it is only logged and never
		// closes the activity; other keys go to the base.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			l.d("onKeyDown", "Back clicked");
		}else{
			return super.onKeyDown(keyCode, event);
		}

	    return true;
	}

	@Override
	public String getAdMobEnabled() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
	}

	@Override
	public String getAdMobInterstitalEnabled() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
	}

}
