/*
 * Drives the real game with taps and key presses in frame buffer coordinates and waits for each
 * change the game loop makes: loading every asset, the main menu's buttons, sharing, the high
 * score screen with its delete prompt, help, the settings file across two starts, and Dutch word
 * lists on a Dutch device. Static settings a test changes are restored at its end so later tests
 * see the defaults.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;

import net.soltalia.wordjugglerbase.Assets;
import net.soltalia.wordjugglerbase.GameScreen;
import net.soltalia.wordjugglerbase.HelpScreen;
import net.soltalia.wordjugglerbase.HighscoreScreen;
import net.soltalia.wordjugglerbase.MainActivity;
import net.soltalia.wordjugglerbase.MainMenuScreen;
import net.soltalia.wordjugglerbase.Settings;
import net.soltalia.wordjugglerbase.WordBase;

/**
 * Loading, the main menu and the screens it opens.
 */
public class MenuTest extends GameTest {

	@Test
	public void loadingReadsEveryAssetThenShowsTheMenu() {
		start(MainActivity.class);
		// Each language's list is expected to hold 360 records.
		assertEquals(360, Assets.words.length);
		assertEquals(360, Assets.words_nl.length);
		assertEquals(76, Assets.letterpiece.getWidth());
		assertEquals(800, Assets.background.getWidth());
		assertTrue(Assets.defaultFont != null && Assets.defaultFontBold != null && Assets.shareIcon != null);
		// logo, the first button's dark fill and the share icon are drawn
		game.renderView.pause();
		assertTrue(shows(0xE8702A, 300, 80, 300, 80) && shows(0x2EA44F, 712, 81, 712, 81));
		assertTrue(shows(0xFFFFFF, 300, 185, 500, 212));
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		start(MainActivity.class);
		// A tap at 400,200 starts a round; 60,60 then asks whether to end it, and 250,315 ends it
		// and returns to the menu.
		tap(400, 200);
		waitFor(() -> game.getCurrentScreen() instanceof GameScreen);
		net.soltalia.wordjugglerbase.WordManager round = field(game.getCurrentScreen(), "_currentWordManager");
		tap(60, 60);
		waitFor(() -> round.getState() == net.soltalia.wordjugglerbase.WordManager.WordPlayState.askendgame);
		tap(250, 315);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		// The next buttons down open the high scores and the help, and the one at 400,410 finishes
		// the activity; 60,60 returns from each screen.
		tap(400, 270);
		waitFor(() -> game.getCurrentScreen() instanceof HighscoreScreen);
		tap(60, 60);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		tap(400, 340);
		waitFor(() -> game.getCurrentScreen() instanceof HelpScreen);
		tap(60, 60);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		tap(400, 410);
		waitFor(game::isFinishing);
	}

	@Test
	public void shareOpensAChooserAndBackFinishes() {
		start(MainActivity.class);
		// The share icon, drawn near 712,81, opens a chooser around an ACTION_SEND carrying the
		// game's share subject and text.
		tap(712, 100);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(game.getString(net.soltalia.wordjugglerbase.R.string.share_gamedescription), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(game.getString(net.soltalia.wordjugglerbase.R.string.share_gamesubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertFalse(game.isFinishing());
		// Back on the main menu finishes the activity, unlike Back on the high score screen below.
		key(KeyEvent.KEYCODE_BACK);
		waitFor(game::isFinishing);
	}

	@Test
	public void highScoresCanBeDeletedAfterAsking() {
		int[] scores = { 90, 80, 70, 60, 50, 40, 30, 20, 10, 5 };
		start(MainActivity.class);
		game.getPreferencesHelper().saveScores(scores);
		tap(400, 270);
		waitFor(() -> game.getCurrentScreen() instanceof HighscoreScreen);
		HighscoreScreen screen = (HighscoreScreen) game.getCurrentScreen();
		// The screen shows the scores saved just before it opened.
		assertArrayEquals(scores, GameTest.<int[]>field(screen, "_scores").clone());
		tap(160, 60);
		waitFor(() -> field(screen, "_currentState") == HighscoreScreen.highscoreState.askdelete);
		// The prompt's button at 550,315 leaves the scores untouched; the one at 250,315 clears
		// both the stored table and the screen's copy to ten zeros.
		tap(550, 315);
		waitFor(() -> field(screen, "_currentState") == HighscoreScreen.highscoreState.main);
		assertEquals(90, game.getPreferencesHelper().loadScores()[0]);
		tap(160, 60);
		waitFor(() -> field(screen, "_currentState") == HighscoreScreen.highscoreState.askdelete);
		tap(250, 315);
		waitFor(() -> field(screen, "_currentState") == HighscoreScreen.highscoreState.main);
		assertArrayEquals(new int[10], game.getPreferencesHelper().loadScores());
		assertArrayEquals(new int[10], GameTest.<int[]>field(screen, "_scores"));
		key(KeyEvent.KEYCODE_BACK);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		assertFalse(game.isFinishing());
	}

	@Test
	public void helpShowsTextAndReturnsHome() {
		start(MainActivity.class);
		tap(400, 340);
		waitFor(() -> game.getCurrentScreen() instanceof HelpScreen);
		// The loop is paused only to read the buffer and is resumed before tapping, because tap
		// waits for the loop to fetch each touch.
		game.renderView.pause();
		assertTrue(shows(0xFFFFFF, 250, 50, 550, 80) && shows(0xFFFFFF, 150, 405, 650, 430));
		game.renderView.resume();
		tap(60, 60);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
	}

	@Test
	public void settingsFileIsWrittenByTheMenuAndReadOnTheNextStart() throws Exception {
		start(MainActivity.class);
		tap(400, 340);
		waitFor(() -> game.getCurrentScreen() instanceof HelpScreen);
		File file = new File(Environment.getExternalStorageDirectory(), ".wjuggler");
		// By the time help shows, the file holds the sound flag and the five default high scores,
		// one per line.
		assertEquals("true\n100\n80\n50\n30\n10\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// Stops this game's loop before a second start reads the rewritten file.
		controller.pause();

		Files.write(file.toPath(), "false\n5\n4\n3\n2\n1\n".getBytes(StandardCharsets.UTF_8));
		start(MainActivity.class);
		assertFalse(Settings.soundEnabled);
		assertArrayEquals(new int[] { 5, 4, 3, 2, 1 }, Settings.highscores);
		// Put back the defaults, since Settings is static and shared with later tests.
		Settings.soundEnabled = true;
		Settings.highscores = new int[] { 100, 80, 50, 30, 10 };
	}

	/**
	 * The nl qualifier gives the device a Dutch locale, so the lang string reads nl and rounds
	 * draw from the Dutch list.
	 */
	@Test
	@Config(qualifiers = "+nl")
	public void dutchDeviceGetsDutchWords() {
		start(MainActivity.class);
		assertEquals("nl", game.getString(net.soltalia.wordjugglerbase.R.string.lang));
		tap(400, 200);
		waitFor(() -> game.getCurrentScreen() instanceof GameScreen);
		WordBase word = field(field(game.getCurrentScreen(), "_currentWordManager"), "_currentWord");
		// Joining the variants with bars rebuilds the record they came from.
		assertTrue(java.util.Arrays.asList(Assets.words_nl).contains(String.join("|", word.WordVariants)));
		for (int length = Settings.MINWORDSIZE; length <= Settings.MAXWORDSIZE; length++) {
			word = WordBase.CreateWordWithVariants(game, length);
			assertTrue(java.util.Arrays.asList(Assets.words_nl).contains(String.join("|", word.WordVariants)));
			assertEquals(length, word.ShuffledWord.length());
		}
	}
}
