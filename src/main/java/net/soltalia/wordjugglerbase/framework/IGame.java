/*
 * Central access point for a screen: input, files, graphics, audio and preferences, screen
 * switching, and platform actions such as sharing, opening a store page and exiting.
 */
package net.soltalia.wordjugglerbase.framework;

import android.net.Uri;

import net.soltalia.wordjugglerbase.util.PreferencesHelper;

public interface IGame {
	public IInput getInput();

	public IFileIO getFileIO();

	public IGraphics getGraphics();

	public IAudio getAudio();

	public PreferencesHelper getPreferencesHelper();

	public void setScreen(IScreen Screen);

	public IScreen getCurrentScreen();

	public IScreen getStartScreen();

	public String getStringRes(int ResourceID);

	public void showShareDialog(String title, String subject, String description);

	public void showMarket(Uri uri);
	
	public void Exit();
}
